// Stand-in for the remote device cloud, the server that rents out phones and commands them (host devcloud.example):
// the device list, the user's time left, device allocation with a time limit and a quota of phones at once, the
// screen websocket (JPEG frames of a drawn phone screen, see PhoneScreen) and the adb websocket (relays adb's bytes
// to the phone stand-in's TCP port, system property phone.port).
package stubs.services.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.websocket.CloseReason;
import javax.websocket.DeploymentException;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;
import javax.websocket.server.ServerContainer;
import javax.websocket.server.ServerEndpointConfig;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.websocket.server.WsSci;

import stubs.services.SignIn;

public final class DeviceCloud {
    private static final Logger LOGGER = Logger.getLogger(DeviceCloud.class.getName());
    private static final String API = "/remotetest/devices/manager/api/v1/";
    private static final String SCREEN = "/remotetest/screen/";
    private static final String ADB = "/remotetest/adb/";
    private static final String KEY = DeviceCloud.class.getName();
    /** Seconds of phone time a user has in all; a rent ends when they are used up. */
    private static final long TIME_LIMIT = Long.getLong("cloud.timeLimit", 7200);
    /** Phones a user may hold at once. */
    private static final int QUOTA = Integer.getInteger("cloud.quota", 1);

    private final List<Phone> phones = List.of(
            new Phone("HUAWEI Mate 10", "8.1.0", "ALP-AL00", "EMUI 8.1", 1080, 2160, 2),
            new Phone("HUAWEI P20", "9", "EML-AL00", "EMUI 9.0", 1080, 2244, 2),
            new Phone("HONOR 10", "8.1.0", "COL-AL10", "EMUI 8.1", 1080, 2280, 1));
    private final Map<String, Long> used = new HashMap<>();
    private final Map<String, Rent> rents = new HashMap<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "device cloud clock");
        thread.setDaemon(true);
        return thread;
    });

    private DeviceCloud() {
        clock.scheduleWithFixedDelay(this::endTimeOver, 1, 1, TimeUnit.SECONDS);
    }

    /** Adds the cloud's calls and websockets to the context that serves devcloud.example. */
    public static void register(Context ctx) {
        DeviceCloud cloud = new DeviceCloud();
        Tomcat.addServlet(ctx, "deviceCloud", new Api(cloud));
        ctx.addServletMappingDecoded(API + "*", "deviceCloud");
        // the websocket filter only sees requests for a mapped path
        ctx.addServletMappingDecoded(SCREEN + "*", "deviceCloud");
        ctx.addServletMappingDecoded(ADB + "*", "deviceCloud");
        ctx.addServletContainerInitializer(new WsSci(), null);
        ctx.addServletContainerInitializer((classes, servletContext) -> {
            ServerContainer container = (ServerContainer) servletContext.getAttribute(ServerContainer.class.getName());
            try {
                for (Class<? extends Endpoint> endpoint : List.of(ScreenSocket.class, AdbSocket.class)) {
                    String path = (endpoint == ScreenSocket.class ? SCREEN : ADB) + "{token}";
                    ServerEndpointConfig config = ServerEndpointConfig.Builder.create(endpoint, path).build();
                    config.getUserProperties().put(KEY, cloud);
                    container.addEndpoint(config);
                }
            } catch (DeploymentException e) {
                throw new ServletException(e);
            }
        }, null);
    }

    private synchronized JSONArray devices() {
        JSONArray list = new JSONArray();
        for (Phone phone : phones) {
            JSONObject device = new JSONObject(true);
            device.put("phoneName", phone.name);
            device.put("androidVersion", phone.androidVersion);
            device.put("model", phone.model);
            device.put("emui", phone.emui);
            device.put("xres", String.valueOf(phone.xres));
            device.put("yres", String.valueOf(phone.yres));
            device.put("status", free(phone) > 0 ? "ready" : "busy");
            device.put("total", phone.total);
            device.put("valid", free(phone));
            list.add(device);
        }
        return list;
    }

    private int free(Phone phone) {
        return phone.total - (int) rents.values().stream().filter(rent -> rent.phone == phone).count();
    }

    private long leftMillis(String user) {
        long now = System.currentTimeMillis();
        long spent = used.getOrDefault(user, 0L);
        for (Rent rent : rents.values()) {
            if (rent.user.equals(user)) {
                spent += now - rent.start;
            }
        }
        return Math.max(0, TIME_LIMIT * 1000 - spent);
    }

    private synchronized long leftTime(String user) {
        return leftMillis(user) / 1000;
    }

    private synchronized JSONObject alloc(String user, Map<String, String> wanted) {
        if (leftMillis(user) < 1000) {
            return failure("err_no_time", "no device time left");
        }
        if (rents.values().stream().filter(rent -> rent.user.equals(user)).count() >= QUOTA) {
            return failure("err_over_quota", "at most " + QUOTA + " device(s) at once");
        }
        for (Phone phone : phones) {
            if (phone.matches(wanted) && free(phone) > 0) {
                Rent rent = new Rent(UUID.randomUUID().toString().replace("-", ""), user, phone);
                rents.put(rent.token, rent);
                LOGGER.info(user + " rents " + phone.name);
                JSONObject message = new JSONObject(true);
                message.put("clientUrl", "devcloud.example" + SCREEN);
                message.put("clientAdbUrl", "devcloud.example" + ADB);
                message.put("token", rent.token);
                return answer(message.toJSONString());
            }
        }
        return failure("err_no_device", "no such device free");
    }

    private synchronized Rent attach(String token, Session session) {
        Rent rent = rents.get(token);
        if (rent != null) {
            rent.sessions.add(session);
        }
        return rent;
    }

    /** Ends a rent: the phone is free again, its time is counted and its websockets are closed. */
    private void end(Rent rent, String reason) {
        synchronized (this) {
            if (rents.remove(rent.token) == null) {
                return;
            }
            used.merge(rent.user, System.currentTimeMillis() - rent.start, Long::sum);
        }
        LOGGER.info(rent.user + " gives back " + rent.phone.name + ": " + reason);
        for (Session session : rent.sessions) {
            close(session, reason);
        }
    }

    private void endTimeOver() {
        List<Rent> over = new ArrayList<>();
        synchronized (this) {
            for (Rent rent : rents.values()) {
                if (leftMillis(rent.user) == 0) {
                    over.add(rent);
                }
            }
        }
        over.forEach(rent -> end(rent, "time over"));
    }

    private static void close(Session session, String reason) {
        try {
            session.close(new CloseReason(CloseReason.CloseCodes.NORMAL_CLOSURE, reason));
        } catch (IOException | IllegalStateException e) {
            LOGGER.log(Level.FINE, "close", e);
        }
    }

    private static JSONObject answer(String message) {
        JSONObject json = new JSONObject(true);
        json.put("success", true);
        json.put("message", message);
        return json;
    }

    private static JSONObject failure(String result, String message) {
        JSONObject json = new JSONObject(true);
        json.put("success", false);
        json.put("result", result);
        json.put("message", message);
        return json;
    }

    /** devices, leftTime (GET) and allocDevice (POST, form parameters URL-encoded once more by the plug-in). */
    private static final class Api extends HttpServlet {
        private final transient DeviceCloud cloud;

        Api(DeviceCloud cloud) {
            this.cloud = cloud;
        }

        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String user = SignIn.userOf(req.getHeader("jwtToken"));
            if (user == null) {
                resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, "sign in first");
                return;
            }
            String call = req.getMethod() + " " + req.getPathInfo();
            JSONObject json;
            if (call.equals("GET /devices")) {
                json = answer(cloud.devices().toJSONString());
            } else if (call.equals("GET /leftTime")) {
                json = answer(String.valueOf(cloud.leftTime(user)));
            } else if (call.equals("POST /allocDevice")) {
                Map<String, String> wanted = new HashMap<>();
                for (String name : List.of("androidVersion", "model", "emui", "xres", "yres")) {
                    String value = req.getParameter(name);
                    wanted.put(name, value == null ? "" : URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
                json = cloud.alloc(user, wanted);
            } else {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            resp.setContentType("application/json;charset=UTF-8");
            resp.getWriter().write(json.toJSONString());
        }
    }

    /** The rented phone's screen: frames out (on a change, else once a second), touches and keys in. */
    public static final class ScreenSocket extends Endpoint {
        private ScheduledExecutorService frames;
        private DeviceCloud cloud;
        private Rent rent;

        @Override
        public void onOpen(Session session, EndpointConfig config) {
            cloud = (DeviceCloud) config.getUserProperties().get(KEY);
            rent = cloud.attach(session.getPathParameters().get("token"), session);
            if (rent == null) {
                close(session, "no such rent");
                return;
            }
            session.addMessageHandler(String.class, rent.screen::command);
            frames = Executors.newSingleThreadScheduledExecutor();
            frames.scheduleWithFixedDelay(() -> {
                byte[] jpeg = rent.screen.frameIfDue();
                if (jpeg != null && session.isOpen()) {
                    try {
                        session.getBasicRemote().sendBinary(ByteBuffer.wrap(jpeg));
                    } catch (IOException | IllegalStateException e) {
                        LOGGER.log(Level.FINE, "frame", e);
                    }
                }
            }, 0, 100, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onClose(Session session, CloseReason reason) {
            if (frames != null) {
                frames.shutdownNow();
                // the plug-in closes the screen when it gives the phone back
                cloud.end(rent, "released");
            }
        }
    }

    /** The rented phone's adb: each binary message goes to the phone stand-in's port, its bytes come back. */
    public static final class AdbSocket extends Endpoint {
        private Socket phone;
        private Rent rent;

        @Override
        public void onOpen(Session session, EndpointConfig config) {
            DeviceCloud cloud = (DeviceCloud) config.getUserProperties().get(KEY);
            rent = cloud.attach(session.getPathParameters().get("token"), session);
            if (rent == null) {
                close(session, "no such rent");
                return;
            }
            OutputStream toPhone;
            try {
                phone = new Socket("127.0.0.1", Integer.getInteger("phone.port", 7401));
                phone.setTcpNoDelay(true);
                toPhone = phone.getOutputStream();
            } catch (IOException e) {
                close(session, "phone not reachable");
                return;
            }
            session.setMaxBinaryMessageBufferSize(1024 * 1024);
            session.addMessageHandler(ByteBuffer.class, bytes -> {
                try {
                    toPhone.write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
                    toPhone.flush();
                } catch (IOException e) {
                    close(session, "phone closed");
                }
            });
            session.addMessageHandler(String.class, text -> {
                // LOOP keep-alives
            });
            Thread relay = new Thread(() -> {
                byte[] buf = new byte[8192];
                try (InputStream fromPhone = phone.getInputStream()) {
                    int n;
                    while ((n = fromPhone.read(buf)) != -1) {
                        session.getBasicRemote().sendBinary(ByteBuffer.wrap(buf, 0, n));
                    }
                } catch (IOException | IllegalStateException e) {
                    LOGGER.log(Level.FINE, "adb relay", e);
                }
                close(session, "phone closed");
            }, "adb relay");
            relay.setDaemon(true);
            relay.start();
        }

        @Override
        public void onClose(Session session, CloseReason reason) {
            if (rent != null) {
                rent.sessions.remove(session);
            }
            if (phone != null) {
                try {
                    phone.close();
                } catch (IOException e) {
                    LOGGER.log(Level.FINE, "close phone", e);
                }
            }
        }
    }

    private record Phone(String name, String androidVersion, String model, String emui, int xres, int yres, int total) {
        boolean matches(Map<String, String> wanted) {
            return model.equalsIgnoreCase(wanted.get("model"))
                    && androidVersion.equalsIgnoreCase(wanted.get("androidVersion"))
                    && emui.equalsIgnoreCase(wanted.get("emui"))
                    && String.valueOf(xres).equals(wanted.get("xres"))
                    && String.valueOf(yres).equals(wanted.get("yres"));
        }
    }

    private static final class Rent {
        final String token;
        final String user;
        final Phone phone;
        final long start = System.currentTimeMillis();
        final PhoneScreen screen;
        final Set<Session> sessions = ConcurrentHashMap.newKeySet();

        Rent(String token, String user, Phone phone) {
            this.token = token;
            this.user = user;
            this.phone = phone;
            this.screen = new PhoneScreen(phone.name, phone.xres, phone.yres);
        }
    }
}
