// Stand-in for IntelliJ's Java PSI implementation: PSI over a Java file's text. Adding an import statement to a
// file's import list writes the import into the file's document (so into an open editor) and saves it.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class JavaText {
    private JavaText() {
    }

    static final class FileElement implements PsiJavaFile {
        private final Project project;
        private final File file;
        private String packageName;

        FileElement(Project project, File file) {
            this.project = project;
            this.file = file;
        }

        @Override
        public PsiElement[] getChildren() {
            return new PsiElement[] {new ImportListElement(this)};
        }

        @Override
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /** The first folder under the project's base folder that holds the file. */
        @Override
        public Object getUseScope() {
            String base = project == null ? null : project.getBasePath();
            String path = file.getAbsolutePath();
            String module = project == null ? "" : project.getName();
            if (base != null && path.startsWith(base + File.separator)) {
                String relative = path.substring(base.length() + 1);
                int slash = relative.indexOf(File.separatorChar);
                if (slash > 0) {
                    module = relative.substring(0, slash);
                }
            }
            return "Module:" + module;
        }

        /** The text of the file's document (an open editor shows the same document). */
        String text() {
            return FileDocumentManager.getInstance().getDocument(new VirtualFile(file)).getText();
        }

        void write(String text) {
            Document document = FileDocumentManager.getInstance().getDocument(new VirtualFile(file));
            document.setText(text);
            FileDocumentManager.getInstance().saveDocument(document);
        }
    }

    static final class ImportListElement implements PsiImportList {
        private static final Pattern LAST_IMPORT = Pattern.compile("(?s).*^import\\s[^;]+;[ \\t]*\\R", Pattern.MULTILINE);
        private static final Pattern PACKAGE = Pattern.compile("^package\\s[^;]+;[ \\t]*\\R", Pattern.MULTILINE);

        private final FileElement file;

        ImportListElement(FileElement file) {
            this.file = file;
        }

        /** Writes the import after the file's last import, else after its package statement, else at its top. */
        @Override
        public PsiElement add(PsiElement element) {
            String statement = element.toString() + System.lineSeparator();
            String text = file.text();
            int at = 0;
            Matcher last = LAST_IMPORT.matcher(text);
            Matcher pkg = PACKAGE.matcher(text);
            if (last.lookingAt()) {
                at = last.end();
            } else if (pkg.find()) {
                at = pkg.end();
                statement = System.lineSeparator() + statement;
            }
            file.write(text.substring(0, at) + statement + text.substring(at));
            return element;
        }
    }

    static final class ClassElement implements PsiClass {
        private final String name;
        private final FileElement file;

        ClassElement(String name, FileElement file) {
            this.name = name;
            this.file = file;
        }

        @Override
        public PsiElement getParent() {
            return file;
        }

        String qualifiedName() {
            return file.packageName == null || file.packageName.isEmpty() ? name : file.packageName + "." + name;
        }
    }

    static final class ImportElement implements PsiElement {
        private final ClassElement psiClass;

        ImportElement(ClassElement psiClass) {
            this.psiClass = psiClass;
        }

        @Override
        public String toString() {
            return "import " + psiClass.qualifiedName() + ";";
        }
    }
}
