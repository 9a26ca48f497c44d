/*
 * Tree item for a file. A folder's children are read from disk on the first getChildren call and
 * kept, so later changes on disk are not shown. Files are leaves; a folder never is, even an empty
 * one.
 */
package it.alratec.playbook.views;

import java.io.File;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

/**
 * Tree item of a file; a folder's children are its files, read when first asked.
 */
public class SimpleFileTreeItem extends TreeItem<File> {

	private boolean childrenRead = false;

	public SimpleFileTreeItem(File file) {
		super(file);
	}

	@Override
	public ObservableList<TreeItem<File>> getChildren() {
		if (!childrenRead) {
			// The flag is set before the read, so a call made while the list is being filled
			// returns the list instead of reading the folder again.
			childrenRead = true;
			super.getChildren().setAll(readChildren());
		}
		return super.getChildren();
	}

	@Override
	public boolean isLeaf() {
		return getValue().isFile();
	}

	private ObservableList<TreeItem<File>> readChildren() {
		ObservableList<TreeItem<File>> children = FXCollections.observableArrayList();
		// listFiles gives null for a plain file or on a read error; both give an empty list.
		File[] files = getValue().listFiles();
		if (files != null) {
			for (File file : files) {
				children.add(new SimpleFileTreeItem(file));
			}
		}
		return children;
	}
}
