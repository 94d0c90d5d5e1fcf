package com.huawei.ide.aimarket.task;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UnzipTask extends Task.Backgroundable {

    private static final Logger logger = Logger.getInstance(UnzipTask.class);

    public UnzipTask(@Nullable Project project, @NotNull String title, boolean canBeCancelled, String zipFilePath,
        String destDir, OnUnzipListener listener) {
        super(project, title, canBeCancelled);
        this.listener = listener;
        this.zipFilePath = zipFilePath;
        this.destDir = destDir;
    }

    private OnUnzipListener listener;

    private String zipFilePath;

    private String destDir;

    @Override
    public void run(@NotNull ProgressIndicator progressIndicator) {
        final ZipFile zipFile;
        try {
            zipFile = new ZipFile(zipFilePath);
            checkEntries(zipFile, destDir);
            zipFile.extractAll(destDir);
            listener.unzipSuccessed();
        } catch (ZipException e) {
            listener.unzipFailed();
            logger.error("Error : unzip file  " + zipFilePath + " failed");
        }
    }

    private static void checkEntries(ZipFile zipFile, String destDir) throws ZipException {
        try {
            File baseDir = new File(destDir).getCanonicalFile();
            String basePath = baseDir.getPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            for (Object item : zipFile.getFileHeaders()) {
                String entryName = ((FileHeader) item).getFileName();
                String entryPath = new File(baseDir, entryName).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix)) {
                    throw new ZipException("Zip entry is outside of the target directory: " + entryName);
                }
            }
        } catch (IOException e) {
            throw new ZipException(e.getMessage());
        }
    }

    public interface OnUnzipListener {
        void unzipSuccessed();

        void unzipFailed();
    }
}
