package com.priveria.ui.tools.fileManager;

/**
 * The file manager's state shared by its screens and their EventHandler.
 */
public class FileManager {
}
