/*
 * Static helpers shared across the IDE plugin. They run external commands and capture their merged
 * output, and rewrite a Caffe prototxt so its leading input layer becomes an input_shape block.
 * They also find a project's Gradle modules and assets folder, keep a docker container running for
 * model conversion, render JSON code samples as HTML, build VCS Change objects by reflection into
 * the git plugin, compare local downloads against remote files, and apply theme-dependent UI
 * colours. Several helpers build on each other: getAdbFile and checkTransImage run commands
 * through process, and initAssetPath relies on getModuleNames, which uses findSettingsGradle and
 * parseModuleName. Many methods log and swallow I/O failures, so callers see empty strings, empty
 * lists or null rather than exceptions.
 */
package com.huawei.ide.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.hiai.bean.Prototxt;
import com.huawei.ide.hiai.helpCenter.action.LoggedAction;
import com.huawei.ide.hiai.helpCenter.model.LoginAccount;
import com.huawei.ide.hiai.helpCenter.model.Plugin;
import com.huawei.ide.hiai.helpCenter.service.HiAILoginService;
import com.huawei.ide.hiai.parse.CaffeUtil;
import com.huawei.ide.hiai.service.EnvironmentDetectService;
import com.huawei.ide.trace.App;
import com.huawei.ide.trace.module.TraceDataBean;
import com.huawei.ide.util.version.VersionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vcs.VcsException;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vcs.history.VcsRevisionNumber;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.UIUtil;

import io.netty.util.internal.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.jetbrains.android.sdk.AndroidSdkUtils;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtils {
    /**
     * Trace type keys that callers can pass as the type argument of trace.
     */
    public static final String TRACE_MODEL_ANALYSIS = "ModelAnalysis";
    public static final String TRACE_MODEL_CONVERT = "ModelConvert";
    public static final String TRACE_PLUGIN_UPDATE = "PluginUpdate";
    public static final String TRACE_IDE_EXCEPTION = "ideException";
    public static final String TRACE_IDE_RUNTIME_EXCEPTION = "ideRunTimeException";
    private static final Logger logger = LoggerFactory.getLogger(CommonUtils.class);

    /**
     * Read once at class load; the static block lower-cases it so isWindows and isMac can match
     * the lower-case fragments "win" and "mac" whatever the casing of the platform's name.
     */
    private static String osName = System.getProperty("os.name");

    static {
        if (osName != null) {
            osName = osName.toLowerCase();
        }
    }

    public static void setOutputPath(String selectPath) {
    }

    /**
     * Wraps the message in a TraceDataBean carrying the fixed first argument, the current plugin
     * version and the given type, stamps it with the user id held by the Plugin singleton, and
     * passes it to App.trace.
     */
    public static void trace(String type, String toTraceLog) {
        TraceDataBean traceBean = new TraceDataBean("10000", VersionUtil.getCurrentVersion(), type, toTraceLog);
        traceBean.setUid(Plugin.getInstance().getUserId());
        App.trace(traceBean);
    }

    /**
     * Mirrors the IDE's HTTP proxy settings: when a proxy is enabled, its host, port, login and
     * plain password are passed to the constructor; otherwise null host, port 0 and null
     * credentials are passed.
     */
    public static Vmall getVmall() {
        HttpConfigurable harmonyProxy = HttpConfigurable.getInstance();
        return harmonyProxy.USE_HTTP_PROXY ?
                new Vmall(harmonyProxy.PROXY_HOST, harmonyProxy.PROXY_PORT, harmonyProxy.getProxyLogin(),
                        harmonyProxy.getPlainProxyPassword()) :
                new Vmall(null, 0, null, null);
    }


    /**
     * Writes to newFileDes a copy of the prototxt in which the first layer block is replaced by an
     * input block built from caffeUtil's four shape values in order N, C, H, W. The copy also has
     * the old model name swapped for modelFile. Preconditions: the shape list has at least four
     * entries, and the text contains "layer" followed by enough closing braces. Only IOException
     * is caught, so a failed substring or index surfaces as an unchecked exception.
     */
    public static void changeProto(CaffeUtil caffeUtil, File prototxtFile, File newFileDes, Prototxt proto,
        String modelFile) {
        BufferedReader br = null;
        BufferedWriter bw = null;
        InputStreamReader isr = null;
        FileInputStream fis = null;
        OutputStreamWriter osw = null;
        try {
            List<Long> dims = caffeUtil.getPrototxtShape();
            fis = new FileInputStream(prototxtFile);
            isr = new InputStreamReader(fis, Charset.defaultCharset());
            br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Comment lines are dropped before searching, so a "layer" word or a brace inside
                // a comment cannot move the span that is cut out below.
                if (line.trim().startsWith("#")) {
                    continue;
                }
                sb.append(line).append("\r\n");
            }
            String res = sb.toString();
            // The span starts at the first "layer" and ends at the third '}' counted from the
            // start of the whole text, not from posStart. For a text whose first layer holds two
            // nested blocks, such as layer { ... input_param { shape { ... } } }, the third brace
            // closes that layer.
            int posStart = res.indexOf("layer");
            char[] dst = res.toCharArray();
            int posEnd = 0, cnt = 0;
            for (int i = 0; i < dst.length; i++) {
                if (dst[i] == '}') {
                    cnt++;
                }
                if (cnt == 3) {
                    posEnd = i;
                    break;
                }
            }
            String inputLayer = res.substring(posStart, posEnd + 1);

            StringBuilder stringBuilder = new StringBuilder();
            // With shape values [1, 3, 224, 224] this yields input: "data", then input_shape {
            // with dim: 1, dim: 3, dim: 224, dim: 224 on separate lines, then a closing brace.
            stringBuilder.append("input: \"data\"\ninput_shape {\n   dim: ").append(dims.get(0).toString()).append("\n")
                    .append("   dim: ").append(dims.get(1).toString()).append("\n")
                    .append("   dim: ").append(dims.get(2).toString()).append("\n")
                    .append("   dim: ").append(dims.get(3).toString()).append("\n")
                    .append("}\n");
            String inputShape = stringBuilder.toString();

            // proto is optional; when supplied it receives the same four values as strings so
            // callers can show the shape that was written.
            if (proto != null) {
                proto.setNumber(dims.get(0).toString());
                proto.setChannel(dims.get(1).toString());
                proto.setHeight(dims.get(2).toString());
                proto.setWidth(dims.get(3).toString());
            }
            // String.replace swaps every exact occurrence of the cut-out layer text, not only the
            // first.
            res = res.replace(inputLayer, inputShape);


            // Every occurrence of the old model name anywhere in the text becomes modelFile; an
            // empty or null old name skips this step.
            String oldModelName = caffeUtil.getModelName();
            if (StringUtils.isNotEmpty(oldModelName)) {
                res = res.replace(oldModelName, modelFile);
            }

            if (!newFileDes.exists()) {
                newFileDes.createNewFile();
            }
            // FileOutputStream truncates an existing file, so the output always holds exactly the
            // rewritten text.
            FileOutputStream fos = new FileOutputStream(newFileDes);
            osw = new OutputStreamWriter(fos, Charset.defaultCharset());
            bw = new BufferedWriter(osw);
            // Writing length - 1 characters drops the final character, which is normally the '\n'
            // of the last appended "\r\n".
            bw.write(res, 0, res.length() - 1);
            bw.flush();
        } catch (IOException e) {
            logger.error("trans prototxt file error: " + e.getMessage());
        } finally {
            // closeStream accepts null, so streams that were never opened because of an early
            // exception are passed in without checks.
            closeStream(br);
            closeStream(isr);
            closeStream(fis);
            closeStream(bw);
            closeStream(fis);
            closeStream(osw);
        }
    }

    /**
     * Runs a command line split on runs of whitespace, so no single argument can contain a space;
     * a leading space yields an empty first element. For example, "docker ps" becomes ["docker",
     * "ps"]. Stderr is merged into stdout, and the method returns every output line joined with
     * "\r\n". On an I/O error or interrupt, it returns whatever was read so far, which may be
     * empty.
     */
    public static String process(String args) {
        ProcessBuilder pb = new ProcessBuilder();
        Process proc = null;
        BufferedReader reader = null;
        StringBuilder strs = new StringBuilder();
        pb.redirectErrorStream(true);
        try {
            pb.command(Arrays.asList(args.split("\\s+")));
            proc = pb.start();
            reader = new BufferedReader(new InputStreamReader(proc.getInputStream(), Charset.defaultCharset()));
            logger.info("Invoke shell: {}" + args);
            String line;
            // All output is read before waitFor, so a chatty child cannot block forever on a full
            // pipe while this thread waits for it to exit.
            while ((line = reader.readLine()) != null) {
                strs.append(line).append("\r\n");
            }
            int status = proc.waitFor();
            if (status > 0) {
                logger.info(" wait success");
            } else {
                logger.info(" wait failed");
            }
        } catch (InterruptedException e) {
            logger.info("interrupt exception: " + e.getMessage());
        } catch (IOException e) {
            logger.info("IOException exception: " + e.getMessage());
        } finally {
            // The process is destroyed in every case, so a child that outlives the read loop
            // because of an exception does not linger.
            closeStream(reader);
            if (proc != null) {
                proc.destroy();
            }
        }
        return strs.toString();
    }

    /**
     * Null-tolerant close used by every stream-handling method here; a failing close is logged and
     * does not propagate.
     */
    public static void closeStream(Closeable io) {
        try {
            if (io != null) {
                io.close();
            }
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Same splitting, merging and error handling as process(String), but each output line becomes
     * one list element with no line terminator.
     */
    public static List<String> process_list(String args) {
        ProcessBuilder pb = new ProcessBuilder();
        Process proc = null;
        BufferedReader reader = null;
        List<String> strs = new ArrayList<>();
        pb.redirectErrorStream(true);
        try {
            pb.command(Arrays.asList(args.split("\\s+")));
            proc = pb.start();
            reader = new BufferedReader(new InputStreamReader(proc.getInputStream(), Charset.defaultCharset()));
            logger.info("Invoke shell: {}" + args);
            String line;
            while ((line = reader.readLine()) != null) {
                strs.add(line);
            }
            int status = proc.waitFor();
            if (status > 0) {
                logger.info(" wait success");
            } else {
                logger.info(" wait failed");
            }
        } catch (InterruptedException e) {
            logger.info("interrupt exception: " + e.getMessage());
        } catch (IOException e) {
            logger.info("IOException exception: " + e.getMessage());
        } finally {
            closeStream(reader);
            if (proc != null) {
                proc.destroy();
            }
        }
        return strs;
    }

    /**
     * Passes args straight to ProcessBuilder without splitting, so one element may contain spaces;
     * checkTransImage relies on this for its shell loop argument. Output is joined with "\r\n" as
     * in the other variants.
     */
    public static final String process(String[] args) {
        ProcessBuilder pb = new ProcessBuilder();
        Process proc = null;
        BufferedReader reader = null;
        StringBuilder strs = new StringBuilder();
        pb.redirectErrorStream(true);
        try {
            pb.command(args);
            proc = pb.start();
            reader = new BufferedReader(new InputStreamReader(proc.getInputStream(), Charset.defaultCharset()));
            logger.info("Invoke shell: {}" + args);
            String line;
            while ((line = reader.readLine()) != null) {
                strs.append(line).append("\r\n");
            }
            int status = proc.waitFor();
            if (status > 0) {
                logger.info(" wait success");
            } else {
                logger.info(" wait failed");
            }
        } catch (InterruptedException e) {
            logger.info("interrupt exception: " + e.getMessage());
        } catch (IOException e) {
            logger.info("IOException exception: " + e.getMessage());
        } finally {
            closeStream(reader);
            if (proc != null) {
                proc.destroy();
            }
        }
        return strs.toString();
    }

    /**
     * Ensures the directory c:/Users/ai exists and returns the same location in /c/Users/ai form.
     * mkdir creates only the last level, and a failure is logged but the path is still returned.
     */
    public static String initMappingPathForWin7() {
        String mapping = "c:/Users/ai";
        File mappingDir = FileUtils.getFile(mapping);
        if (!mappingDir.exists()) {
            boolean res = mappingDir.mkdir();
            if (!res) {
                logger.error(" mkdir c:/Users/ai failed");
            }
        }

        return "/c/Users/ai";
    }

    /**
     * Resolves base/firstModule/src/main/assets and creates it with any missing parents. For
     * example, base "/work/proj" with first module "app" gives "/work/proj/app/src/main/assets".
     * It returns "" when settings.gradle yields no module or the project has no base path. Only
     * the first module in settings.gradle order is used.
     */
    public static String initAssetPath(Project project) throws IOException {
        List<String> modules = getModuleNames(project);
        if (modules == null || modules.size() <= 0) {
            // No module
            return "";
        }

        String projectBasePath = project.getBasePath();
        if (projectBasePath == null) {
            return "";
        }

        String moduleName = modules.get(0);
        String modelPath = projectBasePath.concat("/").concat(moduleName).concat("/src/main/assets");

        File srcDir = FileUtils.getFile(modelPath);
        if (!srcDir.exists()) {
            FileUtils.forceMkdir(srcDir);
        }

        return modelPath;
    }

    /**
     * Looks only at the top level of the project directory and returns the absolute path of the
     * first regular file named settings.gradle, ignoring case, in listFiles order. It returns ""
     * when the directory is missing, empty, unreadable or has no such file.
     */
    private static String findSettingsGradle(String projectBasePath) {
        File projectDir = FileUtils.getFile(projectBasePath);
        String settingPath = "";
        if (!projectDir.exists()) {
            return settingPath;
        }

        File[] rootFiles = projectDir.listFiles();
        if (rootFiles == null || rootFiles.length == 0) {
            logger.info("the folder is empty!");
            return settingPath;

        }

        for (File file : rootFiles) {

            if (file.isFile()) {
                if (file.getName().equalsIgnoreCase("settings.gradle")) {
                    settingPath = file.getAbsolutePath();
                    return settingPath;
                }
            }
        }
        return settingPath;

    }

    /**
     * Reads settings.gradle as UTF-8, splits the whole text on commas and extracts one module name
     * from each piece. For example, include ':app', ':lib' splits into include ':app' and ':lib',
     * giving "app" and "lib". Without a settings.gradle the list is empty.
     */
    public static List<String> getModuleNames(Project project) throws IOException {
        List<String> modules = new ArrayList<>();
        String projectBasePath = project.getBasePath();
        String settingsPath = findSettingsGradle(projectBasePath);
        if (StringUtils.isEmpty(settingsPath)) {
            logger.info("settings.gradle file is not found");
        } else {
            File settingsGradle = FileUtils.getFile(settingsPath);
            String text = FileUtils.readFileToString(settingsGradle, "utf-8");
            String[] split = text.split(",");
            String moduleName;
            if (split.length == 0) {
                moduleName = parseModuleName(text);
                modules.add(moduleName);
            } else {
                for (String s : split) {
                    moduleName = parseModuleName(s);
                    modules.add(moduleName);
                }
            }
        }
        return modules;
    }

    /**
     * Returns the text after the first ':' up to the next single or double quote, or to the end if
     * no quote follows. For "include ':app'" the colon is at index 9, the scan from index 10 stops
     * at the quote at index 13, and the result is "app". Nested paths such as ":lib:core'" keep
     * inner colons and give "lib:core". With no colon, indexOf gives -1 and the slice starts at
     * index 0.
     */
    private static String parseModuleName(String src) {
        int fristColonIndex = src.indexOf(":");
        char[] dst = src.toCharArray();
        int posEnd = dst.length, cnt = 0;
        for (int i = fristColonIndex + 1; i < dst.length; i++) {
            if (dst[i] == '\'' || dst[i] == '"') {
                cnt++;
            }
            if (cnt == 1) {
                posEnd = i;
                break;
            }
        }
        return src.substring(fristColonIndex + 1, posEnd);
    }

    /**
     * Makes up to three passes. Each pass lists running containers and, when the configured
     * container name is not a substring of that output, starts a detached container with that
     * name. That container gets targetPath mounted at /root/model, an extra library path, and an
     * endless echo loop to keep it alive. Trace: pass 1 misses and starts it; pass 2 sees it and
     * stops. If the third pass still misses, a start is issued, the loop ends, and the exception
     * is thrown.
     */
    public static void checkTransImage(Project project, String targetPath) throws Exception {
        String psCommand = EnvironmentDetectService.getDockerEnvPath() + " ps";
        try {

            boolean contains;
            int retry = 3;
            do {
                String psOutput = process(psCommand);
                contains = psOutput.contains(EnvironmentDetectService.getContainerName());
                if (!contains) {
                    DevEcoOutput.outTextToDevEcoOutput(project, "<span style=\"color:red;\">The docker progress is not started...</span>");
                    String[] runCommand = {EnvironmentDetectService.getDockerEnvPath(), "run", "-d", "--name=" + EnvironmentDetectService.getContainerName(), "-e", "LD_LIBRARY_PATH=/root/tools_tensorflow/so", "-v", targetPath + ":/root/model", EnvironmentDetectService.getImageNameAll(), "/bin/sh", "-c", "while true; do echo hello world; sleep 1; done"};
                    process(runCommand);
                    DevEcoOutput.outTextToDevEcoOutput(project, MessageBundle.message("AI_START_DOCKER_PROCESS_NOW"));
                }
                retry--;
            } while (!contains && retry > 0);
            if (!contains) {
                DevEcoOutput.outTextToDevEcoOutput(project, "<span style=\"color:red;\">Start the docker progress failed...</span>");
                throw new Exception("Start the docker progress failed");
            }
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Builds the local wall-clock time as zero-padded HH:mm:ss with a space on each side. For
     * example, 9:05:07 becomes " 09:05:07 ".
     */
    public static String getNow() {
        Calendar calendar = Calendar.getInstance();
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        String second = String.valueOf(calendar.get(Calendar.SECOND));
        hour = hour.length() == 1 ? "0" + hour : hour;
        minute = minute.length() == 1 ? "0" + minute : minute;
        second = second.length() == 1 ? "0" + second : second;
        return " " + hour + ":" + minute + ":" + second + " ";
    }

    /**
     * True for any Chinese default locale regardless of region, because only the language code is
     * compared.
     */
    public static boolean isChineseSystem() {
        Locale defaultLocale = Locale.getDefault();
        return defaultLocale.getLanguage().equals("zh");
    }


    /**
     * Renders code samples as HTML lines: annotations in green, code escaped and wrapped in a
     * theme colour, and simple class names from packageList highlighted. A name is taken as the
     * text after the last '.'; entries with no dot or a trailing dot are skipped.
     */
    public static String getCodeSegment(JSONArray allInfo, JSONArray packageList, boolean isDarcula) {
        StringBuilder res = new StringBuilder();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < packageList.size(); i++) {
            int pos = packageList.getString(i).lastIndexOf('.');

            if (pos >= 0 && pos < packageList.getString(i).length() - 1) {
                list.add(packageList.getString(i).substring(pos + 1));
            }
        }
        // Sorts names in reverse lexicographic order, so a longer name sharing a prefix, such as
        // BitmapFactory, is processed before Bitmap.
        list.sort(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                if (s1.compareTo(s2) < 0) {
                    return 1;
                } else {
                    return -1;
                }

            }
        });
        for (int i = 0; i < allInfo.size(); i++) {
            JSONObject jsonObject = allInfo.getJSONObject(i);

            if (jsonObject.getString("annotation") != null) {
                res.append("    <span style=\"color: green\">")
                        .append(jsonObject.getString("annotation").replaceAll(" ", "&nbsp;")).append("</span><br>");
            }
            if (jsonObject.getString("code") != null) {
                // Spaces become &nbsp; before highlighting, so a ';' just before a name means it
                // followed a space or an escaped &lt;/&gt;. For example, "new&nbsp;Bitmap" and
                // "List&lt;Bitmap&gt;" are highlighted, while "myBitmap" is not.
                String temp = jsonObject.getString("code").replaceAll(" ", "&nbsp;").replaceAll("<", "&lt;")
                        .replaceAll(">", "&gt;");
                for (String s1 : list) {
                    if (temp.contains(s1)) {
                        int pos = 0;
                        String source = "";
                        // Walks through temp occurrence by occurrence: the prefix is moved into
                        // source, the name is added highlighted or plain, and temp is cut after
                        // it. Once no occurrence remains, the leftover tail is appended back.
                        while (pos >= 0) {
                            pos = temp.indexOf(s1);
                            if (pos >= 0) {
                                source += temp.substring(0, pos);
                                // A name already wrapped by an earlier, longer name's highlight is
                                // preceded by '>' and stays plain. This way, Bitmap inside an
                                // already highlighted BitmapFactory is not wrapped twice.
                                if (pos == 0 || (pos > 0 && (temp.toCharArray()[pos - 1] == ';'))) {
                                    if (isDarcula) {
                                        // Closes the line's default-colour span, emits the
                                        // coloured name, and reopens the default span, so the
                                        // outer wrapper added below stays balanced.
                                        source += "</span><span style=\"color: #CC7832\">" + s1
                                                + "</span><span style=\"color: #BBBBBB\">";
                                    } else {
                                        source += "</span><span style=\"color: blue\">" + s1
                                                + "</span><span style=\"color: black\">";
                                    }
                                } else {
                                    source += s1;
                                }
                                temp = temp.substring(pos + s1.length());
                            }
                        }
                        temp = source + temp;

                    }
                }
                if (isDarcula) {
                    temp = "<span style=\"color: #BBBBBB\">" + temp + "</span>";
                } else {
                    temp = "<span style=\"color: black\">" + temp + "</span>";
                }
                res.append("    " + temp + "<br>");

            }
        }
        return res.toString();
    }

    /**
     * Plain-text variant: each annotation and code string on its own line, indented four spaces,
     * with no escaping or highlighting.
     */
    public static String getCodeSegment(JSONArray allInfo) {
        StringBuilder res = new StringBuilder();

        for (int i = 0; i < allInfo.size(); i++) {
            JSONObject jsonObject = allInfo.getJSONObject(i);

            if (jsonObject.getString("annotation") != null) {
                res.append("    ").append(jsonObject.getString("annotation")).append("\n");
            }
            if (jsonObject.getString("code") != null) {
                res.append("    " + jsonObject.getString("code") + "\n");
            }
        }
        return res.toString();
    }

    /**
     * Splits at the last dot into name and extension. For example, "model.pb.txt" gives
     * ["model.pb", "txt"], and ".bashrc" gives ["", "bashrc"]. Both slots stay null for null or
     * empty input, for no dot, or for a trailing dot.
     */
    public static String[] getEXAndNoEx(String str) {
        String[] res = new String[2];
        if (str != null && str.length() > 0) {
            int pos = str.lastIndexOf('.');
            if (pos >= 0 && pos < str.length() - 1) {
                res[0] = str.substring(0, pos);
                res[1] = str.substring(pos + 1);
            }
        }

        return res;
    }


    /**
     * Returns the directory holding the adb binary found through the Android SDK settings, or null
     * when none is found.
     */
    public static String getAdbPath(@Nullable Project project) {
        File file = AndroidSdkUtils.getAdb(project);
        if (file == null) {
            return null;
        }

        return file.getParentFile().getAbsolutePath();
    }

    /**
     * Tries the SDK lookup first, then falls back to asking the shell with "where adb" on Windows
     * or "which adb" elsewhere, treating the trimmed output as a path. Any failure in either step
     * is logged and leaves the result null. Empty output names no existing file, so null is
     * returned.
     */
    public static File getAdbFile(@Nullable Project project) {
        File adb = null;
        try {
            adb = AndroidSdkUtils.getAdb(project);
        } catch (Exception e) {
            logger.error("Android sdk utils get adb error : " + e);
        }
        if (null == adb) {
            try {
                String command = CommonUtils.isWindows() ? "where adb" : "which adb";
                String adbStr = CommonUtils.process((command)).trim();
                File adbFile = FileUtils.getFile(adbStr);
                if (adbFile.exists()) {
                    adb = adbFile;
                }

            } catch (Throwable t) {
                logger.error(t.getMessage());
            }
        }
        return adb;
    }

    public static boolean isWindows() {
        if (osName.indexOf("win") >= 0) {
            return true;
        }
        return false;
    }

    public static boolean isMac() {
        if (osName.indexOf("mac") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds a Change by calling the static git4idea.GitContentRevision.createRevision through
     * reflection. The six-argument signature is used unless the IDE version compares as older than
     * "3.1" (result -1), in which case the seven-argument one is used. MODIFIED gets both before
     * and after revisions, and ADDED gets only after. Any other status yields a Change with both
     * revisions null.
     */
    public static Change buildChange(VirtualFile file, String beforePath, String afterPath, Project project, FileStatus status) throws VcsException, InvocationTargetException, IllegalAccessException, NoSuchMethodException, ClassNotFoundException {
        ContentRevision before = null;
        ContentRevision after = null;

        String ideVersion = ApplicationInfo.getInstance().getFullVersion();
        int compareRet = VersionStringCompare.compareVersionString(ideVersion, "3.1");

        boolean isNewVersion = false;
        if (-1 != compareRet) {
            isNewVersion = true;
        }

        String classContent = "git4idea.GitContentRevision";
        Class clazz = Class.forName(classContent);
        Class<?>[] mArgs;
        if (isNewVersion) {
            mArgs = new Class<?>[]{VirtualFile.class, String.class, VcsRevisionNumber.class, Project.class, boolean.class,
                    boolean.class};
        } else {
            mArgs = new Class<?>[]{VirtualFile.class, String.class, VcsRevisionNumber.class, Project.class, boolean.class,
                    boolean.class, boolean.class};
        }
        Method method = clazz.getMethod("createRevision", mArgs);

        Object[] objBeforeArgs;
        Object[] objAfterArgs;
        if (status == FileStatus.MODIFIED) {
            if (isNewVersion) {
                objBeforeArgs = new Object[]{file, beforePath, null, project, true, false};
                before = (ContentRevision) method.invoke(null, objBeforeArgs);
                objAfterArgs = new Object[]{file, afterPath, null, project, true, false};
                after = (ContentRevision) method.invoke(null, objAfterArgs);
            } else {
                objBeforeArgs = new Object[]{file, beforePath, null, project, true, true, false};
                before = (ContentRevision) method.invoke(null, objBeforeArgs);
                objAfterArgs = new Object[]{file, afterPath, null, project, false, true, false};
                after = (ContentRevision) method.invoke(null, objAfterArgs);
            }

        } else if (status == FileStatus.ADDED) {
            if (isNewVersion) {
                objAfterArgs = new Object[]{file, afterPath, null, project, true, false};
                after = (ContentRevision) method.invoke(null, objAfterArgs);
            } else {
                objAfterArgs = new Object[]{file, afterPath, null, project, false, true, false};
                after = (ContentRevision) method.invoke(null, objAfterArgs);
            }
        }
        return new Change(before, after, status);
    }

    /**
     * Inserts res plus a line break just before "</body>" in the pane's HTML, so new output
     * appears after existing content. Empty or null res is ignored. The pane text must contain
     * "</body>", otherwise substring receives -1 and throws.
     */
    public static void outText(String res, JEditorPane text) {
        if (StringUtils.isNotEmpty(res)) {
            String txt = text.getText();
            int posEnd = txt.indexOf("</body>");
            String newtxt = txt.substring(0, posEnd) + res + "<br>" + txt.substring(posEnd);
            text.setText(newtxt);
        }
    }

    /**
     * Picks the dark colour under the Darcula theme and the light colour otherwise; the two
     * helpers below follow the same rule for icons and text colour.
     */
    public static void setPanelColor(Component panel, Color darkColor, Color lightColor) {
        if (UIUtil.isUnderDarcula()) {
            panel.setBackground(darkColor);
        } else {
            panel.setBackground(lightColor);
        }
    }

    public static void switchImageByTheme(JLabel label, Icon darkIcon, Icon brightIcon) {
        if (UIUtil.isUnderDarcula()) {
            label.setIcon(darkIcon);
        } else {
            label.setIcon(brightIcon);
        }
    }

    public static void switchTextColorByTheme(JLabel label, Color darkColor, Color brightColor) {
        if (UIUtil.isUnderDarcula()) {
            label.setForeground(darkColor);
        } else {
            label.setForeground(brightColor);
        }
    }


    /**
     * Keeps only ASCII letters and digits, drops anything before the first letter, and capitalises
     * that letter. For example, "3d-face_v2" becomes "3dfacev2", then "dfacev2", then "Dfacev2".
     * Input with no letter, such as "123", or empty input gives "Default".
     */
    public static String changeModelNameToJavaName(String oldName) {
        if (StringUtils.isEmpty(oldName)) {
            return "Default";
        }

        String validReg = "[A-Za-z0-9]";
        String charText = "";

        boolean hasEng = false;
        char[] dst = oldName.toCharArray();
        StringBuffer buffer = new StringBuffer();
        for (char ch : dst) {
            charText = String.valueOf(ch);
            if (charText.matches(validReg)) {
                buffer.append(charText);
            } else {
                buffer.append("");
            }
        }

        oldName = buffer.toString();
        String noNumReg = "[A-Za-z]";
        dst = oldName.toCharArray();
        for (char ch : dst) {
            charText = String.valueOf(ch);
            if (charText.matches(noNumReg)) {
                // drop leading digits and capitalize the first letter
                oldName = oldName.substring(oldName.indexOf(charText)).replaceFirst(charText, charText.toUpperCase());
                hasEng = true;
                break;
            }
        }

        return hasEng && StringUtils.isNotEmpty(oldName) ? oldName : "Default";
    }


    /**
     * Strips the last extension, so "a.b.c" gives "a.b"; a name with no dot is returned unchanged,
     * and null or empty gives null.
     */
    public static String getFilePrefix(String fileName) {
        if (fileName == null || "".equals(fileName)) {
            return null;
        }

        int pos = fileName.lastIndexOf(".");
        return pos < 0 ? fileName : fileName.substring(0, pos);
    }

    /**
     * Takes the file's use-scope description and returns everything after its first ':', or the
     * whole text if there is no colon. The result therefore depends on that scope's toString
     * format. It returns "" when the file has no PSI.
     */
    public static String getCurrentModule(Project project, VirtualFile moduleRootFile) {
        PsiFile psiFile = PsiManager.getInstance(project).findFile(moduleRootFile);
        if (psiFile != null) {
            String moduleName = psiFile.getUseScope().toString();
            int pos = moduleName.indexOf(":") + 1;
            return moduleName.substring(pos);
        }
        return "";

    }

    /**
     * Sleeps for the given milliseconds; an interrupt ends the sleep early and is only logged.
     */
    public static void threadSleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * On macOS, opens a new Terminal window. Elsewhere, it runs cmd /K with a chained command that
     * switches to the adb directory's drive, changes into that directory, and then runs Start.
     * When adb is not found, the chained part is empty and the console opens in the default
     * directory.
     */
    public static void showCmdExe(@Nullable Project project) {
        if (CommonUtils.isMac()) {
            String macCmd = "/usr/bin/open -a Terminal";
            Process proc;
            try {
                if ((proc = Runtime.getRuntime().exec(macCmd)) != null) {
                    logger.info(" proc is not null");
                } else {
                    logger.info(" proc is  null");
                }
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
        } else {
            String windowsCmd[] = new String[4];
            windowsCmd[0] = "cmd";
            windowsCmd[1] = "/K";
            String adbPath = getAdbPath(project);
            if (adbPath != null) {
                // For adbPath "D:\sdk\platform-tools", the part before ':' is "D", one character
                // long, so the command becomes "D:&&cd D:\sdk\platform-tools&&". Otherwise only a
                // cd is chained.
                String[] pathParts = adbPath.split(":");
                String disk = pathParts[0];
                if (disk.length() == 1) {
                    windowsCmd[2] = pathParts[0] + ":&&cd " + adbPath + "&&";
                } else {
                    windowsCmd[2] = " cd " + adbPath + "&&";
                }
            } else {
                windowsCmd[2] = "";
            }

            windowsCmd[3] = "Start";
            Process proc;
            try {
                if ((proc = Runtime.getRuntime().exec(windowsCmd)) != null) {
                    logger.info(" proc is not null");
                } else {
                    logger.info(" proc is  null");
                }
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
        }
    }

    /**
     * Sends a HEAD request for HTTP URLs and reads Content-Length from the response;
     * getInputStream is what actually sends the request. URLConnection reports -1 when the length
     * is unknown. I/O errors are rethrown unchecked, and the connection is always disconnected.
     */
    private static long getRemoteContentLength(String remoteFileUrl) throws MalformedURLException {
        URL url = new URL(remoteFileUrl);
        URLConnection connection = null;
        try {
            connection = url.openConnection();
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).setRequestMethod("HEAD");
            }
            connection.getInputStream();
            return connection.getContentLength();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    /**
     * Treats the local file as current when its size equals the remote Content-Length, for example
     * 1024 bytes locally against 2048 remotely gives false. When the server is unreachable, a
     * missing or empty local file throws with the localised connection-error message, while a
     * non-empty one counts as current.
     */
    public static boolean isLatest(String localUrl, String remoteUrl) throws Exception {
        File localFile = FileUtils.getFile(localUrl);
        long localContentLength = localFile.length();
        long remoteContentLength;
        boolean urlReachable = isUrlReachable(remoteUrl);
        boolean isLatest;
        if (urlReachable) {
            remoteContentLength = getRemoteContentLength(remoteUrl);
            isLatest = localContentLength == remoteContentLength;

        } else if (localContentLength == 0) {
            throw new Exception(MessageBundle.message("OPSSET_CONNECT_ERROR"));
        } else {
            isLatest = true;
        }
        return isLatest;
    }

    /**
     * Reachable means the connection opens within a 3-second connect timeout and returns HTTP 200.
     * Any other status, a malformed URL or an I/O failure gives false.
     */
    private static boolean isUrlReachable(String downUrl) {
        try {
            URL url = new URL(downUrl);
            HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
            int code;
            urlCon.setConnectTimeout(3000);
            urlCon.connect();
            code = urlCon.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return false;
            } else {
                return true;
            }

        } catch (MalformedURLException e1) {
            return false;
        }

        catch (IOException e) {
            return false;
        }
    }

    /**
     * Null or empty paths give false without touching the file system.
     */
    public static boolean checkFileExist(String filePath) {
        if (StringUtil.isNullOrEmpty(filePath)) {
            return false;
        }
        File downloadFile = FileUtils.getFile(filePath);
        return downloadFile.exists();
    }

    /**
     * Downloads with 10-second connect and read timeouts. Commons IO creates missing parent
     * directories and overwrites an existing file. A malformed URL is an IOException too, so every
     * failure is only logged.
     */
    public static void downloadFileFromUrl(String filePath, String downloadUrl) {
        try {
            FileUtils.copyURLToFile(new URL(downloadUrl),
                    FileUtils.getFile(filePath),
                    10000,
                    10000);
        } catch (IOException e) {
            logger.error("download fail: ", e);
        }
    }

    /**
     * Creates the directory with any missing parents; a failure is only logged, so callers should
     * check existence themselves.
     */
    public static void createFolder(String tmpPath) throws IOException {

        File tmpFile = FileUtils.getFile(tmpPath);
        if (!tmpFile.exists()) {
            boolean res = tmpFile.mkdirs();
            if (res) {
                logger.info(" mkdir the tmp file success");
            } else {
                logger.info(" mkdir the tmp file failed");
            }
        }
    }

    /**
     * Deletes everything inside the folder but keeps the folder itself; nothing happens when it is
     * missing or already empty.
     */
    public static void safeClearFolder(String tmpPath) throws IOException {

        File tmpFile = FileUtils.getFile(tmpPath);
        if (tmpFile.exists()) {
            // 文件夹非空
            String[] fileList = tmpFile.list();
            if (fileList != null && fileList.length > 0) {
                FileUtils.cleanDirectory(tmpFile);
            }
        }


    }

    public static boolean isRetina() {
        return UIUtil.isRetina();
    }

    public static void openURL(String url) {
        BrowserUtil.open(url);
    }

    public static void openDir(String modelDir) {
        try {
            Desktop.getDesktop().open(new File(modelDir));
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Removes every whitespace character, including tabs and line breaks. For example, "a b\tc\n"
     * gives "abc", and null gives "".
     */
    public static String replaceBlank(String source) {
        // \\s*|\t|\r|\n 制表符 换行 这些都给去了
        String splitRegex = "\\s*|\t|\r|\n";
        String dest = "";
        if (source != null) {
            Pattern p = Pattern.compile(splitRegex);
            Matcher m = p.matcher(source);
            dest = m.replaceAll("");
        }
        return dest;
    }


    /**
     * Runs on the Swing event thread because it edits action groups and shows a dialog. It clears
     * the login flag, token and related value, and swaps the logged-in actions in the main toolbar
     * and menu back to the login actions. It then unregisters the logged-in tool windows and asks
     * the user to log in again.
     */
    public static void showTokenInvalidDialog(Project project) {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                HiAILoginService.setLoginFlag(false);
                ActionManager am = ActionManager.getInstance();
                DefaultActionGroup group = (DefaultActionGroup) am.getAction("MainToolBar");
                DefaultActionGroup group2 = (DefaultActionGroup) am.getAction("HuaweiMenu");
                group.replaceAction(am.getAction("devecoLogged"), am.getAction("devecoLogin"));
                group2.replaceAction(am.getAction("Huawei.devecoLogged"), am.getAction("Huawei.devecoLogin"));
                LoginAccount.getInstance().setToken(null);
                LoginAccount.getInstance().setHdxHDXwv(null);
                LoggedAction.unregisterToolWindows();
                Object[] options = {MessageBundle.message("AI_LOGIN_AGAIN"), MessageBundle.message("AI_LOGIN_QUIT")};
                int m = JOptionPane.showOptionDialog(null, MessageBundle.message("AI_TOKEN_EXPIRED"),
                        MessageBundle.message("AI_LOGIN_TITLE"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                        null, options, options[0]);
                // Index 0 is the first option, "login again", which restarts login through the
                // project's login service. Quitting or closing the dialog leaves the user logged
                // out.
                if (m == 0) {
                    HiAILoginService service = HiAILoginService.getInstance(project);
                    service.vmallLogin();
                }

            }
        });
    }

}
