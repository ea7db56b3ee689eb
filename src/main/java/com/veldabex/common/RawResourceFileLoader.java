/*
 * Reads a whole raw resource into memory, decoding it as UTF-8, and returns one list entry per
 * line. readLine strips the line endings.
 */
package com.veldabex.common;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a raw resource as its lines of text.
 */
public class RawResourceFileLoader {

    private final Resources resources;

    public RawResourceFileLoader(Resources resources) {
        this.resources = resources;
    }

    public List<String> LoadFile(int id) throws IOException {
        List<String> lines = new ArrayList<String>();
        // try-with-resources closes the stream even when reading throws. The IOException reaches
        // the caller, and an empty resource yields an empty list.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resources.openRawResource(id), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }
}
