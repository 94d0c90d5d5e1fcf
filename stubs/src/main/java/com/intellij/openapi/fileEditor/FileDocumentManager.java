// Stand-in for IntelliJ's com.intellij.openapi.fileEditor.FileDocumentManager: one Document per file, read from
// the file (again when the file changed on disk) and written back by saveDocument.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FileDocumentManager {
    private static final FileDocumentManager INSTANCE = new FileDocumentManager();

    private final Map<VirtualFile, Document> documents = new HashMap<>();
    private final Map<Document, Long> loadedStamps = new HashMap<>();

    public static FileDocumentManager getInstance() {
        return INSTANCE;
    }

    public synchronized Document getDocument(VirtualFile file) {
        if (file.isDirectory() || !file.getFile().exists()) {
            return null;
        }
        Document document = documents.get(file);
        if (document == null) {
            document = new Document(read(file));
            documents.put(file, document);
        } else if (file.getFile().lastModified() != loadedStamps.get(document)) {
            document.setText(read(file));
        }
        loadedStamps.put(document, file.getFile().lastModified());
        return document;
    }

    public synchronized VirtualFile getFile(Document document) {
        for (Map.Entry<VirtualFile, Document> entry : documents.entrySet()) {
            if (entry.getValue() == document) {
                return entry.getKey();
            }
        }
        return null;
    }

    public synchronized void saveDocument(Document document) {
        VirtualFile file = getFile(document);
        if (file == null) {
            return;
        }
        try {
            Files.write(file.getFile().toPath(), document.getText().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        loadedStamps.put(document, file.getFile().lastModified());
    }

    private static String read(VirtualFile file) {
        try {
            return new String(Files.readAllBytes(file.getFile().toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
