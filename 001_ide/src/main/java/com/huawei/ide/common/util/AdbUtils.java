/*
 * Runs the adb executable held by one shared instance and returns its output, either as a single
 * UTF-8 string or as a list of output lines bounded by a timeout. Each command is built as an
 * argument array with the adb path first and handed to Runtime.exec, so no host shell parses it.
 * The string results come through ProcessUtils, which merges stdout and stderr; the list results
 * read only stdout and rely on a timer to kill a stuck process. A failed exec is logged and yields
 * null.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.remotetest.proxy.AdbProxy;
import com.huawei.ide.util.CommonUtils;
import com.intellij.openapi.diagnostic.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class AdbUtils {
    private final static Logger logger = Logger.getInstance(AdbUtils.class);
    // Define the default port of PC-ADB-Server
    private static final Integer DEFAULT_PORT = 5037;
    /**
     * Both commands are built once when the class loads, from the port AdbProxy reports at that
     * moment; a later change of that port does not reach them.
     */
    private static final String CONNECT_COMMAND = "connect 127.0.0.1:" + AdbProxy.getLocalServerPort();
    private static final String DISCONNECT_COMMAND = "disconnect 127.0.0.1:" + AdbProxy.getLocalServerPort();
    private static AdbUtils instance;
    private File adbFile;

    private AdbUtils(File adbFile) {
        this.adbFile = adbFile;
    }

    /**
     * @return 实例
     */
    public static AdbUtils getInstance(File adb) {
        // The first call fixes the adb file; every later call returns that same instance and
        // ignores its argument.
        if (instance == null) {
            instance = new AdbUtils(adb);
        }
        return instance;
    }

    /**
     * 获取PC端ADB-Server的端口号
     *
     * @return 端口号
     */
    public static int getAdbServerPort() {
        String port = System.getenv("ANDROID_ADB_SERVER_PORT");
        // Falls back to 5037 when the variable is unset or not a number: "abc" makes parseInt
        // throw, the error is logged and 5037 is returned.
        int p = DEFAULT_PORT;
        if (port != null) {
            try {
                p = Integer.parseInt(port);
            } catch (NumberFormatException e) {
                logger.error("the environment variable ANDROID_ADB_SERVER_PORT is not correct and it is setted to DEFAUL_PORT");
            }
        }
        return p;
    }

    public boolean checkIsExistAdbExec() {
        try {
            // Lists running processes with the platform's tool and does a plain substring match on
            // the adb file name, so "adb.exe" counts as present if it appears anywhere in the
            // listing; a failed listing counts as absent.
            String cmd = CommonUtils.isWindows() ? "cmd /c tasklist" : "ps -e";
            String res = runCommand(cmd);
            if (res.contains(adbFile.getName())) {
                return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean checkAdbServerOk() {
        if (checkIsExistAdbExec()) {
            return true;
        }
        ServerSocket server = null;
        boolean available = false;
        try {
            server = new ServerSocket(getAdbServerPort());
            available = true;
        } catch (IOException e) {
            available = false;
        } finally {
            // The probe socket is closed right away, so the check itself never keeps the port
            // bound.
            if (server != null) {
                try {
                    server.close();
                } catch (IOException e) {
                    logger.error(e);
                }
            }
        }
        return available;
    }

    private static String runCommand(String command) throws IOException {
        Process exec = Runtime.getRuntime().exec(command);
        // ProcessUtils joins both pumping threads before returning, so the buffer holds all of
        // stdout and stderr, possibly interleaved, before it is decoded as UTF-8.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ProcessUtils.handleProcessSteam(exec, output);
        return output.toString("UTF-8");
    }

    private static String runCommand(String[] command) throws IOException {
        Process exec = Runtime.getRuntime().exec(command);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ProcessUtils.handleProcessSteam(exec, output);
        return output.toString("UTF-8");
    }

    private String[] adbCommand(String... args) {
        // Prepends the absolute adb path: adbCommand("-s", "X") gives [adb path, "-s", "X"].
        String[] command = new String[args.length + 1];
        command[0] = adbFile.getAbsolutePath();
        System.arraycopy(args, 0, command, 1, args.length);
        return command;
    }

    private static String shellQuote(String value) {
        // Wraps the value in single quotes and turns each embedded quote into '\'' so the device
        // shell reads it as one literal word, e.g. it's becomes 'it'\''s'; a null value becomes
        // the text null.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    private String executeAdbCommand(String[] command, String description) {
        String result = null;
        try {
            result = runCommand(command);
        } catch (IOException e) {
            logger.info(description + " failed. Command details: " + String.join(" ", command));
            logger.error(e);
        }
        return result;
    }

    /**
     * @param subcommand ADB Subcommand Execute target Command
     * @param description Description for ADB Command
     * @return The result of the command execute
     */
    protected String execute_adb_command(String subcommand, String description) {
        String result = null;
        String[] command = adbCommand(subcommand.split(" "));
        try {
            result = runCommand(command);
        } catch (IOException e) {
            logger.info(description + " failed. Command details: " + String.join(" ", command));
            logger.error(e);
        }
        return result;
    }

    /**
     * connect local server
     */
    public String connect_sever() {
        return execute_adb_command(CONNECT_COMMAND, "Connect ADB server");
    }

    /**
     * disconnect local server
     */
    public String disconnect_sever() {
        return execute_adb_command(DISCONNECT_COMMAND, "Disconnect ADB server");
    }

    public String getDeviceModel(String deviceId) {
        String[] cmd = adbCommand("-s", deviceId, "shell", "getprop", "ro.product.model");
        return executeAdbCommand(cmd, "Get device model");
    }

    public String getDDKVersion(String deviceId) {
        String[] cmd = adbCommand("-s", deviceId, "shell", "getprop", "ro.config.hiaiversion");
        return executeAdbCommand(cmd, "Get DDK version");
    }

    /**
     * @param subcommand execute target Command
     * @param description Description for Command
     * @return The list of Result execute target command
     */
    protected List<String> execute_adb_command(String subcommand, String description, int timeout, TimeUnit unit) {
        // Splits on runs of whitespace, unlike the two-argument overload, so repeated spaces yield
        // no empty arguments.
        StringTokenizer tokenizer = new StringTokenizer(subcommand);
        String[] command = new String[tokenizer.countTokens()];
        for (int i = 0; tokenizer.hasMoreTokens(); i++) {
            command[i] = tokenizer.nextToken();
        }
        return executeAdbCommand(adbCommand(command), description, timeout, unit);
    }

    private List<String> executeAdbCommand(String[] commandArgs, String description, int timeout, TimeUnit unit) {
        // Stays null if exec fails; once the list exists, a later failure returns the lines read
        // so far.
        List<String> list = null;
        InputStream in = null;
        BufferedReader readCache = null;
        String command = String.join(" ", commandArgs);
        try {
            Process process = Runtime.getRuntime()
                    .exec(commandArgs);
            // a process still running at the end of the wait is destroyed, which also ends the reading below
            process.onExit().orTimeout(timeout, unit).exceptionally(error -> {
                logger.info(description + " failed. Command details: " + command);
                return process.destroyForcibly();
            });
            in = process.getInputStream();
            // Only stdout is read; stderr is left in its pipe.
            readCache = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = "";
            list = new ArrayList<String>();
            while ((line = readCache.readLine()) != null) {
                list.add(line);
            }
            // The loop above ends only at end of stream, so this wait usually returns at once;
            // false means the process was still alive after a further timeout.
            if (!process.waitFor(timeout, unit)) {
                logger.info(description + " failed. Command details: " + command);
            }

            process.destroy();
        } catch (Exception exception) {
            logger.error(exception.getMessage());
        } finally {
            CommonUtils.closeStream(in);
            CommonUtils.closeStream(readCache);
        }
        return list;
    }

    public List<String> dumpsysPackage(String testCasePkgName, String deviceId, int timeout) {
        // The package name is quoted because adb hands shell arguments to the device shell, which
        // would otherwise split or expand it.
        String[] cmd = adbCommand("-s", deviceId, "shell", "dumpsys", "package", shellQuote(testCasePkgName));
        return executeAdbCommand(cmd, "Adb dump sys package", timeout, TimeUnit.SECONDS);
    }

    public List<String> installApk(String testCaseApk, String deviceId, int timeout) {
        String[] cmd = adbCommand("-s", deviceId, "install", testCaseApk);
        return executeAdbCommand(cmd, "Adb install APK", timeout, TimeUnit.SECONDS);
    }

    public List<String> getDeviceModel(String deviceId, int timeout) {
        // Same query as the one-argument overload, but only stdout lines are returned and the call
        // is bounded by timeout seconds.
        String[] cmd = adbCommand("-s", deviceId, "shell", "getprop", "ro.product.model");
        return executeAdbCommand(cmd, "Adb get device model", timeout, TimeUnit.SECONDS);
    }
}
