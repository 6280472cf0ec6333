/*
 * Stand-in for the maker's image tool bin2image, which com.galvatro.keys.DeviceImageBuilder.runImageTool starts for
 * DA1468x (QSPI Programmer's Prepare Image with Cached Mode, Flash Code's image preparation, -type qspi writes with a
 * cache mode) from the path the support pack lists under BundledFile.bin2image. Its arguments, as runImageTool
 * gives them: the mode (qspi_cached or qspi_mirrored), the input binary, the output file, and for DA14680-01/DA14681-01
 * the chip name. It writes the output as an 8-byte header followed by the input, the header as the program reads
 * a bootable QSPI image (com.renromex.QspiPanel.validateData): "qQ", two zero bytes, then the length of the input
 * as a big-endian 32-bit number with bit 31 set for a cached image. The program reads only cached images back, so
 * the mirrored header is the same with bit 31 clear. Errors go to standard error with a non-zero exit status and no
 * output file; the program then finds no output and reports the failure.
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

int main(int argc, char **argv)
{
	if (argc < 4 || argc > 5 || (strcmp(argv[1], "qspi_cached") && strcmp(argv[1], "qspi_mirrored"))) {
		fprintf(stderr, "usage: %s qspi_cached|qspi_mirrored <input> <output> [chip]\n", argv[0]);
		return 2;
	}
	FILE *in = fopen(argv[2], "rb");
	if (!in) {
		perror(argv[2]);
		return 1;
	}
	uint8_t *data = NULL;
	size_t len = 0, cap = 0, got;
	do {
		if (len == cap && !(data = realloc(data, cap = cap ? cap * 2 : 65536))) {
			fprintf(stderr, "out of memory\n");
			return 1;
		}
		got = fread(data + len, 1, cap - len, in);
		len += got;
	} while (got > 0);
	fclose(in);
	if (len == 0 || len > 0x7FFFFFFF) {
		fprintf(stderr, "%s: no image of a usable size\n", argv[2]);
		return 1;
	}
	uint32_t size = (uint32_t)len | (strcmp(argv[1], "qspi_cached") ? 0 : 0x80000000u);
	uint8_t header[8] = { 'q', 'Q', 0, 0, size >> 24, size >> 16, size >> 8, size };
	FILE *out = fopen(argv[3], "wb");
	if (!out || fwrite(header, 1, sizeof header, out) != sizeof header || fwrite(data, 1, len, out) != len || fclose(out)) {
		perror(argv[3]);
		remove(argv[3]);
		return 1;
	}
	printf("%s: %zu bytes, %s image for %s\n", argv[3], len + sizeof header, argv[1] + 5, argc == 5 ? argv[4] : "DA1468x");
	free(data);
	return 0;
}
