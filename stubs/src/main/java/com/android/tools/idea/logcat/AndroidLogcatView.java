// Stand-in for Android Studio's Logcat tool window (com.android.tools.idea.logcat.AndroidLogcatView): the log of the
// device chosen among those `adb devices` lists, read with `adb -s SERIAL shell logcat -v threadtime`, shown through
// the filter chosen among "No Filters" and the filters of the plug-ins' filterProvider extensions.
package com.android.tools.idea.logcat;

import com.android.ddmlib.Log;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class AndroidLogcatView {
    /** date time pid tid level tag: message */
    private static final Pattern THREADTIME =
        Pattern.compile("^\\S+\\s+\\S+\\s+(\\d+)\\s+\\d+\\s+([VDIWEAF])\\s+(.*?)\\s*: (.*)$");

    private final String adb;
    private final List<AndroidLogcatFilter> filters;
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JComboBox<String> deviceBox = new JComboBox<>();
    private final JComboBox<String> filterBox = new JComboBox<>();
    private final JTextArea text = new JTextArea();
    private final List<String> lines = new ArrayList<>();
    private Process logcat;
    private String current;

    public AndroidLogcatView(String adb, List<AndroidLogcatFilter> filters) {
        this.adb = adb;
        this.filters = filters;
        filterBox.addItem("No Filters");
        for (AndroidLogcatFilter filter : filters) {
            filterBox.addItem(filter.getName());
        }
        filterBox.addActionListener(event -> show());
        deviceBox.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
                Object selected = deviceBox.getSelectedItem();
                deviceBox.removeAllItems();
                for (String serial : devices()) {
                    deviceBox.addItem(serial);
                }
                deviceBox.setSelectedItem(selected);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
                read((String) deviceBox.getSelectedItem());
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent event) {
            }
        });
        text.setEditable(false);
        JPanel top = new JPanel(new BorderLayout());
        top.add(deviceBox, BorderLayout.CENTER);
        top.add(filterBox, BorderLayout.EAST);
        panel.add(top, BorderLayout.NORTH);
        panel.add(new JScrollPane(text), BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return panel;
    }

    private List<String> devices() {
        List<String> serials = new ArrayList<>();
        try {
            Process process = new ProcessBuilder(adb, "devices").redirectErrorStream(true).start();
            try (BufferedReader in = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.endsWith("\tdevice")) {
                        serials.add(line.substring(0, line.indexOf('\t')));
                    }
                }
            }
        } catch (IOException e) {
            text.setText("Cannot run adb: " + e.getMessage());
        }
        return serials;
    }

    /** Reads the device's log in a thread of its own, from the start; the previous device's reading stops. */
    private synchronized void read(String serial) {
        if (serial == null ? current == null : serial.equals(current)) {
            return;
        }
        current = serial;
        if (logcat != null) {
            logcat.destroy();
            logcat = null;
        }
        synchronized (lines) {
            lines.clear();
        }
        show();
        if (serial == null) {
            return;
        }
        try {
            Process process = new ProcessBuilder(adb, "-s", serial, "shell", "logcat", "-v", "threadtime")
                .redirectErrorStream(true).start();
            logcat = process;
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        String added = line;
                        synchronized (lines) {
                            lines.add(added);
                        }
                        SwingUtilities.invokeLater(() -> {
                            if (shows(added)) {
                                text.append(added + "\n");
                            }
                        });
                    }
                } catch (IOException e) {
                    // the reading was stopped
                }
            }, "logcat " + serial);
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            text.setText("Cannot run adb: " + e.getMessage());
        }
    }

    private void show() {
        StringBuilder shown = new StringBuilder();
        synchronized (lines) {
            for (String line : lines) {
                if (shows(line)) {
                    shown.append(line).append('\n');
                }
            }
        }
        text.setText(shown.toString());
    }

    /** Whether the chosen filter lets the line through; lines not in the threadtime format pass "No Filters" only. */
    private boolean shows(String line) {
        int index = filterBox.getSelectedIndex();
        if (index <= 0) {
            return true;
        }
        Matcher m = THREADTIME.matcher(line);
        return m.matches() && filters.get(index - 1).isApplicable(m.group(4), m.group(3), "",
            Integer.parseInt(m.group(1)), Log.LogLevel.getByLetter(m.group(2).charAt(0)));
    }
}
