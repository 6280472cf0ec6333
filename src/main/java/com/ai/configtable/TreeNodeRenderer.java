package com.ai.configtable;

import com.Framework.Main.ProgrammerMain;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Hides nodes that match neither the filter nor have a matching relative, greys parents shown only
 * for matching children, and records the paths of shown filtered parents.
 */
public class TreeNodeRenderer extends DefaultTreeCellRenderer {
   //Set up variables for this renderer
   private DescriptionLabel   iconLabel = new DescriptionLabel();
   private ArrayList          highlightPaths = new ArrayList();
   private String			filter = "";
	private static final long serialVersionUID = 1L;
   // gets the paths to be highlighted
   public ArrayList getHighlightPaths() {
      return highlightPaths;
   } // end of function getHighlightPaths()

   // gets the filter text
   public String getFilter() {
	   return filter;
   }// end of function getFilter()
   
   // sets the filter text
   public void setFilter(String filter) {
	   this.filter = filter;
	   // Paths accumulate on every repaint, duplicates included, until the filter is set again.
	   this.highlightPaths = new ArrayList();
   }// end of function setFilter()
   
   
   @Override
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,  hasFocus);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
      //Check for nodes that have search matches in their children so they can be 
      //modified as needed
      String nodeTxt = (String) node.getUserObject();
      // Only direct children are tested. A parent is hidden when neither it nor any child matches.
      if (!node.isLeaf()) {   
    	  //It isn't a leaf.  Loop through the children
    	  int cCount = node.getChildCount(); 
    	  boolean fail = true;
    	  for (int i = 0; i < cCount; i++)   {
    		  if (this.matchesFilter((String)((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject(),this.filter)) {
    			  fail = false;
    		  }
    	  }
    	  if (!matchesFilter(nodeTxt,this.filter ))  {  //Parent Not a Match		            
    		  if (fail) {		//All children are unmatched.  hide this node also.
    			  // Hiding works by returning the separate label with no icon instead of this
    			  // renderer.
    			  iconLabel.setIcon(null);  
	              return iconLabel; 
    		  } else if (!this.filter.matches("\\s*")) {   //some children match, show the parent in grey
    			  TreePath thisPath = new TreePath(node.getPath());
   			      this.highlightPaths.add(thisPath);  
   			      this.setForeground(Color.GRAY);
    		  }
    	  } else {		  
    		  if (!this.filter.matches("\\s*")) { //the parent itself matches
			      TreePath thisPath = new TreePath(node.getPath());
			      this.highlightPaths.add(thisPath); 
			      this.setForeground(Color.BLACK);
		       }	
    	  }         
      } else {
	      if (!matchesFilter(nodeTxt,this.filter )) {		//Not a match  	            
	            // A non-matching leaf stays visible when its parent matches.
	            if (node.getParent() == null || !matchesFilter((String) ((DefaultMutableTreeNode)node.getParent()).getUserObject(),this.filter )) {		//Parent Not a Match
	            	iconLabel.setIcon(null);  
		            return iconLabel;  
	            } else {
	    		    this.setForeground(Color.BLACK);
		        }
	      }  else {
		        this.setForeground(Color.BLACK);
	      }         
      }
      if (leaf) {
         // The icon is loaded and scaled to 19x19 on every leaf render.
         ImageIcon image = new ImageIcon(ProgrammerMain.class.getResource("/resources/images/chip.png"));
         ImageIcon ii = new ImageIcon(image.getImage().getScaledInstance(19, 19, Image.SCALE_SMOOTH));
         setIcon(ii);
      }
      return this;
   }// end of function getTreeCellRendererComponent()

   /**
    * An empty or whitespace-only filter matches everything. Otherwise the test is a
    * case-insensitive substring match.
    */
   private boolean matchesFilter(String test, String flt) {
	   if (flt.matches("\\s*")) {
		   return true;
	   }
	   if (test.toLowerCase().contains(flt.toLowerCase())) {
		   return true;
	   }
	   return false;
   }
} // end of class TreeNodeRenderer
