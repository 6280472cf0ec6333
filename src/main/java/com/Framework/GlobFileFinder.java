// Finds the files whose names match a glob pattern in a folder and all folders below it.
package com.Framework;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

/**
 * Each match is a list of two strings: the file name and the folder it lies in. Folders that can't be
 * read are skipped.
 */
public class GlobFileFinder extends SimpleFileVisitor<Path> {

	private final PathMatcher matcher;
	private final ArrayList matches = new ArrayList();

	public GlobFileFinder(String pattern, String startDir) {
		matcher = FileSystems.getDefault().getPathMatcher("glob:" + pattern);
		Path start = Paths.get(startDir);
		if (Files.isDirectory(start)) {
			try {
				Files.walkFileTree(start, this);
			} catch (IOException e) {
				// Matches found before the failure are kept.
			}
		}
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
		if (file.getFileName() != null && matcher.matches(file.getFileName())) {
			ArrayList match = new ArrayList();
			match.add(file.getFileName().toString());
			match.add(file.getParent().toString());
			matches.add(match);
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException exc) {
		return FileVisitResult.CONTINUE;
	}

	public ArrayList getMatches() {
		return matches;
	}
}
