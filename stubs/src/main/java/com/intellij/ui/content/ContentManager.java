// Stand-in for IntelliJ's com.intellij.ui.content.ContentManager: the contents of a tool window, one shown at a time.
package com.intellij.ui.content;

public interface ContentManager {
    void addContent(Content content);

    void removeAllContents(boolean dispose);

    void setSelectedContent(Content content);

    int getContentCount();
}
