package com.bratenix.dictionarylibrary.player;

import java.io.File;

/** A generated sound file; its name is the file name without the extension. */
public class AudioFile {

    private final File file;

    public AudioFile(File file) {
        this.file = file;
    }

    public File getFile() { return file; }

    public String getName() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
