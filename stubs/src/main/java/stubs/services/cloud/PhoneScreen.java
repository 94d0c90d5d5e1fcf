// Stand-in for the screen of a phone rented from the device cloud: a home screen of apps, the open app and the
// recent apps, drawn and sent as JPEG frames. The plug-in's screen websocket messages change it: EVENT_MOUSE
// (down/move/up in the plug-in's view; a tap opens what it hits), KEY_HOME, KEY_BACK, KEY_MENU (recent apps),
// POWER (screen off/on) and CHANGE_SCREEN_RESOLUTION (small, normal, big, original: the size of the frames).
package stubs.services.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class PhoneScreen {
    private static final String[] APPS = {"Phone", "Messages", "Camera", "Gallery", "Settings", "Browser", "Clock",
        "Notes"};
    private static final Color[] COLORS = {new Color(0x34A853), new Color(0x4285F4), new Color(0x555555),
        new Color(0xE91E63), new Color(0x607D8B), new Color(0xFF9800), new Color(0x3F51B5), new Color(0xFBC02D)};
    private static final Map<String, Double> SCALES = Map.of("small", 0.25, "normal", 1 / 3.0, "big", 0.5,
        "original", 1.0);

    private final String name;
    private final int width;
    private final int height;
    private boolean on = true;
    /** The app in front, null for the home screen. */
    private String front;
    private boolean recents;
    private final Deque<String> recent = new ArrayDeque<>();
    private double scale = SCALES.get("normal");
    private Integer touchX;
    private Integer touchY;
    private int downX;
    private int downY;
    private boolean changed = true;
    private long lastFrame;

    PhoneScreen(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /** One message of the plug-in's screen websocket, {"type":...,"message":...}. */
    synchronized void command(String text) {
        JSONObject json = JSON.parseObject(text);
        String type = json.getString("type");
        if ("POWER".equals(type)) {
            on = !on;
        } else if ("CHANGE_SCREEN_RESOLUTION".equals(type)) {
            scale = SCALES.getOrDefault(json.getString("message"), scale);
        } else if (!on) {
            return;
        } else if ("KEY_HOME".equals(type)) {
            front = null;
            recents = false;
        } else if ("KEY_BACK".equals(type)) {
            if (recents) {
                recents = false;
            } else {
                front = null;
            }
        } else if ("KEY_MENU".equals(type)) {
            recents = !recents;
        } else if ("EVENT_MOUSE".equals(type)) {
            mouse(json.getJSONObject("message"));
        } else {
            return;
        }
        changed = true;
    }

    private void mouse(JSONObject event) {
        int displayWidth = event.getIntValue("displayWidth");
        int displayHeight = event.getIntValue("displayHeight");
        if (displayWidth <= 0 || displayHeight <= 0) {
            return;
        }
        int x = event.getIntValue("x") * width / displayWidth;
        int y = event.getIntValue("y") * height / displayHeight;
        String kind = event.getString("event");
        if ("down".equals(kind)) {
            downX = x;
            downY = y;
            touchX = x;
            touchY = y;
        } else if ("move".equals(kind) && touchX != null) {
            touchX = x;
            touchY = y;
        } else if ("up".equals(kind) && touchX != null) {
            touchX = null;
            touchY = null;
            if (Math.abs(x - downX) < width / 30 && Math.abs(y - downY) < width / 30) {
                tap(x, y);
            }
        }
    }

    private void tap(int x, int y) {
        if (recents) {
            List<String> apps = new ArrayList<>(recent);
            for (int i = 0; i < apps.size(); i++) {
                if (card(i).contains(x, y)) {
                    open(apps.get(i));
                    return;
                }
            }
        } else if (front == null) {
            for (int i = 0; i < APPS.length; i++) {
                if (icon(i).contains(x, y)) {
                    open(APPS[i]);
                    return;
                }
            }
        }
    }

    private void open(String app) {
        front = app;
        recents = false;
        recent.remove(app);
        recent.addFirst(app);
    }

    private Rectangle icon(int i) {
        int cell = width / 4;
        int size = width / 6;
        return new Rectangle(cell * (i % 4) + (cell - size) / 2, height / 8 + (i / 4) * cell * 3 / 2, size, size);
    }

    private Rectangle card(int i) {
        return new Rectangle(width / 10, height / 10 + i * height / 6, width * 8 / 10, height / 7);
    }

    /** The next frame when the screen changed or a second has passed (the clock), else null. */
    synchronized byte[] frameIfDue() {
        long now = System.currentTimeMillis();
        if (!changed && now - lastFrame < 1000) {
            return null;
        }
        changed = false;
        lastFrame = now;
        BufferedImage image = new BufferedImage(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)),
                BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.scale(scale, scale);
        if (on) {
            draw(g);
        }
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", jpeg);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return jpeg.toByteArray();
    }

    private void draw(Graphics2D g) {
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, width / 24);
        if (recents) {
            g.setColor(new Color(0x202124));
            g.fillRect(0, 0, width, height);
            g.setFont(font);
            List<String> apps = new ArrayList<>(recent);
            if (apps.isEmpty()) {
                g.setColor(Color.LIGHT_GRAY);
                g.drawString("No recent apps", width / 3, height / 2);
            }
            for (int i = 0; i < apps.size(); i++) {
                Rectangle card = card(i);
                g.setColor(colour(apps.get(i)));
                g.fillRoundRect(card.x, card.y, card.width, card.height, width / 20, width / 20);
                g.setColor(Color.WHITE);
                g.drawString(apps.get(i), card.x + width / 20, card.y + card.height / 2);
            }
        } else if (front == null) {
            g.setPaint(new GradientPaint(0, 0, new Color(0x1A237E), 0, height, new Color(0x00897B)));
            g.fillRect(0, 0, width, height);
            g.setFont(font.deriveFont(width / 30f));
            for (int i = 0; i < APPS.length; i++) {
                Rectangle icon = icon(i);
                g.setColor(COLORS[i]);
                g.fillRoundRect(icon.x, icon.y, icon.width, icon.height, icon.width / 3, icon.width / 3);
                g.setColor(Color.WHITE);
                int labelWidth = g.getFontMetrics().stringWidth(APPS[i]);
                g.drawString(APPS[i], icon.x + (icon.width - labelWidth) / 2, icon.y + icon.height + width / 20);
            }
        } else {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            g.setColor(colour(front));
            g.fillRect(0, 0, width, height / 10);
            g.setColor(Color.WHITE);
            g.setFont(font.deriveFont(Font.BOLD));
            g.drawString(front, width / 20, height / 12);
        }
        g.setColor(new Color(0, 0, 0, 120));
        g.fillRect(0, 0, width, height / 30);
        g.setColor(Color.WHITE);
        g.setFont(font.deriveFont(width / 36f));
        g.drawString(name, width / 40, height / 40);
        String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        g.drawString(time, width - g.getFontMetrics().stringWidth(time) - width / 40, height / 40);
        if (touchX != null) {
            g.setColor(new Color(255, 255, 255, 140));
            g.fillOval(touchX - width / 20, touchY - width / 20, width / 10, width / 10);
            g.setColor(Color.DARK_GRAY);
            g.setStroke(new BasicStroke(width / 200f));
            g.drawOval(touchX - width / 20, touchY - width / 20, width / 10, width / 10);
        }
    }

    private static Color colour(String app) {
        for (int i = 0; i < APPS.length; i++) {
            if (APPS[i].equals(app)) {
                return COLORS[i];
            }
        }
        return Color.GRAY;
    }
}
