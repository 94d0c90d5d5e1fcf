/*
 * Holds the plugin's shared images as static constants, loaded from the classpath when the class
 * is first initialized. Most constants go through load, which hands the path to IconLoader.
 * Constants built with loadImage first test the resource with ImageLoader and stay null if the
 * file is missing. getImage returns a raw Image rather than an Icon. Many images come in sets for
 * light and dark themes, for normal, hover and pressed states, or in an English variant, and
 * callers pick the member that fits. A few GIF icons are instance fields, and loadPhone maps a
 * device name to an icon at run time.
 */
package com.huawei.ide.util;

import com.intellij.openapi.util.IconLoader;
import com.intellij.util.ImageLoader;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * No constructor is declared, so the default public one applies. Creating an instance is the only
 * way to reach the non-static GIF fields, and each instance loads its own copies of them.
 */
public class Icons {

    /**
     * Delegates entirely to IconLoader.getIcon with an absolute classpath path that begins with a
     * slash. Unlike loadImage it does no null check of its own, so what a missing file produces
     * depends on IconLoader alone.
     */
    public static Icon load(String path) {
        return IconLoader.getIcon(path);
    }

    /**
     * Each feature area keeps four images: active and normal for the light theme, plus matching
     * files from the dark subfolder for the dark theme. Callers choose among the four by selection
     * state and theme.
     */
    public static final Icon API_ENGINE_ACTIVE = load("/icons/hiai/emui_ai_assistant/cv/api-active.png");
    public static final Icon API_ENGINE = load("/icons/hiai/emui_ai_assistant/cv/api.png");
    public static final Icon API_ENGINE_ACTIVE_DARK = load("/icons/hiai/emui_ai_assistant/cv/dark/api-selected-dark.png");
    public static final Icon API_ENGINE_DARK = load("/icons/hiai/emui_ai_assistant/cv/dark/api-black-normal.png");

    public static final Icon FOUNDATION_ACTIVE = load("/icons/hiai/emui_ai_assistant/cv/foundation_active.png");
    public static final Icon FOUNDATION = load("/icons/hiai/emui_ai_assistant/cv/foundation.png");
    public static final Icon FOUNDATION_ACTIVE_DARK = load("/icons/hiai/emui_ai_assistant/cv/dark/foundation-selected-dark.png");
    public static final Icon FOUNDATION_DARK = load("/icons/hiai/emui_ai_assistant/cv/dark/model-black-normal.png");

    /**
     * IDEA_LOGO shares its file with the Image constant IDEA_LOG_SMALL further down, which loads
     * that file as a plain Image instead of an Icon.
     */
    public static final Icon IDEA_LOGO = load("/icons/hiai/emui_ai_assistant/idea_logo_15px.png");
    public static final Icon IDEA_LOGO_WHITE = load("/icons/hiai/emui_ai_assistant/small_logo_inwhite.png");
    public static final Icon IDEA_LOGO_BLACK = load("/icons/hiai/emui_ai_assistant/small_logo_inblack.png");
    public static final Icon IDEA_LOGO_VERSION_DARK = load("/icons/idea_version_logo_dark.png");
    public static final Icon IDEA_LOGO_VERSION_NOTDARK = load("/icons/idea_version_logo_nodark.png");

    // 移动远程设置 begin
    public static final Icon POWER = load("/icons/remotetest/power.png");
    /**
     * Full-size, small, pressed and pressed-small versions of the four device buttons. BACK,
     * further down, loads the same file as REMOTE_TEST_BACK.
     */
    public static final Icon HOME = load("/icons/remotetest/homepage.png");
    public static final Icon MENU = load("/icons/remotetest/menu.png");
    public static final Icon REMOTE_TEST_BACK = load("/icons/remotetest/back.png");
    public static final Icon POWER_SMALL = load("/icons/remotetest/power-small.png");
    public static final Icon HOME_SMALL = load("/icons/remotetest/homepage-small.png");
    public static final Icon MENU_SMALL = load("/icons/remotetest/menu-small.png");
    public static final Icon BACK_SMALL = load("/icons/remotetest/back-small.png");
    public static final Icon POWER_PRESS = load("/icons/remotetest/power-press.png");
    public static final Icon HOME_PRESS = load("/icons/remotetest/homepage-press.png");
    public static final Icon MENU_PRESS = load("/icons/remotetest/menu-press.png");
    public static final Icon BACK_PRESS = load("/icons/remotetest/back-press.png");
    public static final Icon POWER_PRESS_SMALL = load("/icons/remotetest/power-press-small.png");
    public static final Icon HOME_PRESS_SMALL = load("/icons/remotetest/homepage-press-small.png");
    public static final Icon MENU_PRESS_SMALL = load("/icons/remotetest/menu-press-small.png");
    public static final Icon BACK_PRESS_SMALL = load("/icons/remotetest/back-press-small.png");
    public static final Icon BACK = load("/icons/remotetest/back.png");
    /**
     * From here the group switches to loadImage, so each of these constants is null instead of an
     * icon when its PNG is not on the classpath, and code that uses them has to allow for null.
     * The _EN suffix marks a separate English-language image of the same control.
     */
    public static final Icon RELEASE = loadImage("/icons/remotetest/release.png");
    public static final Icon WINDOWED = loadImage("/icons/remotetest/window-model.png");
    public static final Icon DOCK = loadImage("/icons/remotetest/dock-model.png");
    public static final Icon TERMINAL = loadImage("/icons/remotetest/open-terminal.png");
    public static final Icon RELEASE_EN = loadImage("/icons/remotetest/release-en.png");
    public static final Icon WINDOWED_EN = loadImage("/icons/remotetest/windowed-en.png");
    public static final Icon DOCK_EN = loadImage("/icons/remotetest/dock-en.png");
    public static final Icon TERMINAL_EN = loadImage("/icons/remotetest/terminal-en.png");
    public static final Icon START_USE = loadImage("/icons/remotetest/startuse.png");
    public static final Icon START_USE_EN = loadImage("/icons/remotetest/startuse-en.png");
    public static final Icon START_USE_GRAY = loadImage("/icons/remotetest/startuse-gray.png");
    public static final Icon START_USE_GRAY_EN = loadImage("/icons/remotetest/startuse-gray-en.png");
    /**
     * English versions of the button images above. The file for BACK_PRESS_EN is spelled
     * back-press_en.png, with an underscore, while its neighbours use a hyphen, so renamed
     * resources must keep that exact spelling.
     */
    public static final Icon HOME_EN = loadImage("/icons/remotetest/homepage-en.png");
    public static final Icon HOME_PRESS_EN = loadImage("/icons/remotetest/homepage-press-en.png");
    public static final Icon POWER_EN = loadImage("/icons/remotetest/power-en.png");
    public static final Icon POWER_PRESS_EN = loadImage("/icons/remotetest/power-press-en.png");
    public static final Icon MENU_EN = loadImage("/icons/remotetest/menu-en.png");
    public static final Icon MENU_PRESS_EN = loadImage("/icons/remotetest/menu-press-en.png");
    public static final Icon BACK_EN = loadImage("/icons/remotetest/back-en.png");
    public static final Icon BACK_PRESS_EN = loadImage("/icons/remotetest/back-press_en.png");
    /**
     * These two go back to load, so unlike their neighbours they get no null check here.
     */
    public static final Icon TOOL = load("/icons/remotetest/debug.png");
    public static final Icon DEVECO_HOME = load("/icons/remotetest/home.png");
    // 移动远程设置 end

    public static final Icon USE = loadImage("/icons/remotetest/use.png");
    public static final Icon READY = loadImage("/icons/remotetest/ready.png");
    public static final Icon BUSY = loadImage("/icons/remotetest/busy.png");
    public static final Icon EMUI = loadImage("/icons/remotetest/emui.png");
    public static final Icon VERSION = loadImage("/icons/remotetest/version.png");
    public static final Icon DEMO = loadImage("/icons/hiai/emui_ai_assistant/cv/label_detect.png");
    public static final Icon AI_StORE = load("/icons/icons07/AIStore.png");
    public static final Icon API = load("/icons/api_16x16.png");
    public static final Icon MYMODEL = load("/icons/login.png");

    /**
     * getImage makes the same ImageLoader call that loadImage uses as its existence check, so a
     * missing file yields a null Image here as well.
     */
    public static final Image HUAWEI = getImage("/icons/icon-logo.png");
    public static final Icon DELETE = load("/icons/Trash_can_16px.png");
    public static final Icon RESOLUTION = load("/icons/testcenter/resolution.png");
    public static final Icon OUTPUT = load("/icons/testcenter/deveco-output.png");

    public static final Image ROBOT_SMALL = getImage("/icons/ai/robot_small.png");
    public static final Icon EMUI_CV = load("/icons/hiai/emui_ai_assistant/emui_ai_cv.png");
    public static final Icon EMUI_ASR = load("/icons/hiai/emui_ai_assistant/emui_ai_asr.png");
    public static final Icon EMUI_NLU = load("/icons/hiai/emui_ai_assistant/emui_ai_nlu.png");
    public static final Icon EMUI_RIGHT = load("/icons/hiai/emui_ai_assistant/emui_ai_right.png");
    public static final Icon TOTAL = load("/icons/hiai/emui_ai_assistant/total.png");

    /**
     * The _XX constants for CV, ASR and NLU load exactly the same files as the three constants
     * just above them. Changing one of those files changes both names.
     */
    public static final Icon EMUI_CV_XX = load("/icons/hiai/emui_ai_assistant/emui_ai_cv.png");
    public static final Icon EMUI_ASR_XX = load("/icons/hiai/emui_ai_assistant/emui_ai_asr.png");
    public static final Icon EMUI_NLU_XX = load("/icons/hiai/emui_ai_assistant/emui_ai_nlu.png");
    public static final Icon EMUI_RECOMMEN_XX = load("/icons/hiai/emui_ai_assistant/emui_ai_recommendation.png");
    public static final Icon EMUI_AWARNESS_XX = load("/icons/hiai/emui_ai_assistant/emui_ai_awareness.png");

    public static final Icon TESTCENTER = load("/icons/testcenter/test.png");

    /**
     * Each welcome tile has a light image and a _DARK image, but the file names follow no single
     * pattern (for example ITO.png pairs with iot_dark.png). Check both paths when replacing
     * either one.
     */
    public static final Icon WELCOME_WISDOM = load("/icons/hiai/emui_ai_assistant/welcome/wisdom_service.png");
    public static final Icon WELCOME_WISDOM_DARK = load("/icons/hiai/emui_ai_assistant/welcome/wisdom_service_dark.png");
    public static final Icon WELCOME_SAFE = load("/icons/hiai/emui_ai_assistant/welcome/safe_tool.png");
    public static final Icon WELCOME_SAFE_DARK = load("/icons/hiai/emui_ai_assistant/welcome/safe_tool_dark.png");
    public static final Icon WELCOME_SPORT = load("/icons/hiai/emui_ai_assistant/welcome/sport_health.png");
    public static final Icon WELCOME_SPORT_DARK = load("/icons/hiai/emui_ai_assistant/welcome/sport_health_dark.png");
    public static final Icon WELCOME_SMART_HOME = load("/icons/hiai/emui_ai_assistant/welcome/smart_home.png");
    public static final Icon WELCOME_SMART_HOME_DARK = load("/icons/hiai/emui_ai_assistant/welcome/smart_home_dark.png");
    public static final Icon WELCOME_MULTI = load("/icons/hiai/emui_ai_assistant/welcome/multimedia.png");
    public static final Icon WELCOME_MULTI_DARK = load("/icons/hiai/emui_ai_assistant/welcome/multi_dark.png");
    public static final Icon WELCOME_IOT = load("/icons/hiai/emui_ai_assistant/welcome/ITO.png");
    public static final Icon WELCOME_IOT_DARK = load("/icons/hiai/emui_ai_assistant/welcome/iot_dark.png");
    /**
     * These two logo files are read from the parent emui_ai_assistant folder, not from welcome/.
     */
    public static final Icon WELCOME_BOTTOM_LOGO_DARK = load("/icons/hiai/emui_ai_assistant/logo_bottom.png");
    public static final Icon WELCOME_LOGO_DARK = load("/icons/hiai/emui_ai_assistant/logo_52_dark.png");
    public static final Icon WELCOME_LOGO = load("/icons/hiai/emui_ai_assistant/welcome/logo_big_normal.png");
    public static final Icon ICON_NEXT_DARK = load("/icons/hiai/emui_ai_assistant/icon-next-black.png");
    public static final Icon ICON_NEXT = load("/icons/hiai/emui_ai_assistant/icon-next.png");

    /**
     * Normal and hover images for the same close control, switched by mouse state.
     */
    public static final Icon CLOSING = load("/icons/hiai/emui_ai_assistant/window-closing-normal.png");
    public static final Icon CLOSING_HOVER = load("/icons/hiai/emui_ai_assistant/window-closing-hover.png");

    public static final Icon COMMON_BUTTON_RED_NORMAL = load("/icons/aimarket/button_red_normal.png");
    public static final Icon COMMON_BUTTON_RED_PRESS = load("/icons/aimarket/button_red_press.png");

    // model convert tab
    public static final Icon DDK_HELP_BLACK = load("/icons/hiai/ai_model_convert/ddk_help_black.png");
    /**
     * Model-conversion images. The WHITE and BLACK suffixes mark the light- and dark-theme
     * variants, and HOVER and NORMAL mark the mouse states of the same button.
     */
    public static final Icon DDK_HELP_WHITE = load("/icons/hiai/ai_model_convert/ddk_help_white.png");
    public static final Icon AI_MODEL_TRANS_FAILED = load("/icons/hiai/ai_model_convert/failed.png");
    public static final Icon AI_MODEL_TRANS_SUCCESS = load("/icons/hiai/ai_model_convert/pass.png");
    public static final Icon AI_MODEL_TRANS_START_CONVERT_WHITE = load("/icons/hiai/ai_model_convert/ai_model_trans_en.png");
    public static final Icon AI_MODEL_TRANS_START_CONVERT_HOVER_WHITE = load("/icons/hiai/ai_model_convert/button_run_hover.png");
    public static final Icon AI_MODEL_TRANS_START_CONVERT_HOVER_BLACK = load("/icons/hiai/ai_model_convert/button_run_hover_black.png");
    public static final Icon AI_MODEL_TRANS_START_CONVERT_NORMAL_BLACK = load("/icons/hiai/ai_model_convert/button_run_normal_black.png");
    public static final Icon AI_MODEL_TRANS_VIEW = load("/icons/hiai/ai_model_convert/view_result.png");
    public static final Icon AI_MODEL_TRANS_NOT_READY = load("/icons/hiai/ai_model_convert/not_ready.png");
    /**
     * From MODEL_SELECT_DARCULA on, the images use loadImage and may be null.
     * MODEL_SELECT_NOTDARCULA comes from the remotetest folder, not from ai_model_convert.
     */
    public static final Icon MODEL_SELECT_DARCULA = loadImage("/icons/hiai/ai_model_convert/ai_model_select_darcula.png");
    public static final Icon MODEL_SELECT_NOTDARCULA = loadImage("/icons/remotetest/ai.png");
    public static final Icon MODEL_REPORT_NOTDARCULA = loadImage("/icons/hiai/ai_model_convert/modelReportLabel.png");
    public static final Icon MODEL_REPORT_DARCULA = loadImage("/icons/hiai/ai_model_convert/model_report_black.png");
    public static final Icon MODEL_DETAIL_NORMAL_WHITE = loadImage("/icons/hiai/ai_model_convert/button_detail_normal.png");
    public static final Icon MODEL_DETAIL_HOVER_WHITE = loadImage("/icons/hiai/ai_model_convert/button_detail_hover.png");
    public static final Icon MODEL_DETAIL_HOVER_BLACK = loadImage("/icons/hiai/ai_model_convert/button_detail_hover_black.png");
    public static final Icon MODEL_DETAIL_NORMAL_BLACK = loadImage("/icons/hiai/ai_model_convert/button_detail_normal_black.png");
    public static final Icon DELETE_COMBOBOX_WHITE = loadImage("/icons/hiai/ai_model_convert/delete_combobox_white.png");
    public static final Icon DELETE_COMBOBOX_BLACK = loadImage("/icons/hiai/ai_model_convert/delete_combobox_black.png");
    public static final Icon ADD_COMBOBOX_WHITE = loadImage("/icons/hiai/ai_model_convert/add_combobox_white.png");
    public static final Icon ADD_COMBOBOX_BLACK = loadImage("/icons/hiai/ai_model_convert/add_combobox_black.png");

    // convert progress
    public static final Icon PROGRESS_CIRCLE_READY = loadImage("/icons/hiai/ai_model_convert/progress_state_prepar.png");
    /**
     * The circle images cover four step states and the rectangle images cover two.
     * PROGRESS_RECTANGLE_READY loads the file named progress_rectangle_fail.png, so look up the
     * path rather than the constant name when swapping files.
     */
    public static final Icon PROGRESS_CIRCLE_FAIL = loadImage("/icons/hiai/ai_model_convert/progress_state_fail.png");
    public static final Icon PROGRESS_CIRCLE_SUCCESS = loadImage("/icons/hiai/ai_model_convert/progress_state_success.png");
    public static final Icon PROGRESS_CIRCLE_IN = loadImage("/icons/hiai/ai_model_convert/progress_state_in.png");
    public static final Icon PROGRESS_RECTANGLE_READY = loadImage("/icons/hiai/ai_model_convert/progress_rectangle_fail.png");
    public static final Icon PROGRESS_RECTANGLE_PASS = loadImage("/icons/hiai/ai_model_convert/progress_rectangle_success.png");

    // result
    public static final Icon BUTTON_PLAY_NORMAL = loadImage("/icons/hiai/ai_model_convert/button_play_normal.png");
    /**
     * Normal and hover pairs for the play and result buttons, loaded through loadImage and so
     * nullable.
     */
    public static final Icon BUTTON_PLAY_HOVER = loadImage("/icons/hiai/ai_model_convert/button_play_hover.png");
    public static final Icon BUTTON_RESULT_NORMAL = loadImage("/icons/hiai/ai_model_convert/button_result_normal.png");
    public static final Icon BUTTON_RESULT_HOVER = loadImage("/icons/hiai/ai_model_convert/button_result_hover.png");

    /**
     * English versions of the four buttons above. A caller picks between the two blocks by
     * language.
     */
    public static final Icon BUTTON_PLAY_NORMAL_EN = loadImage("/icons/hiai/ai_model_convert/button_play_normal_en.png");
    public static final Icon BUTTON_PLAY_HOVER_EN = loadImage("/icons/hiai/ai_model_convert/button_play_hover_en.png");
    public static final Icon BUTTON_RESULT_NORMAL_EN = loadImage("/icons/hiai/ai_model_convert/button_result_normal_en.png");
    public static final Icon BUTTON_RESULT_HOVER_EN = loadImage("/icons/hiai/ai_model_convert/button_result_hover_en.png");

    /**
     * A pair of images for the logged-in and logged-out states.
     */
    public static final Icon AI_LOGIN = load("/icons/icons07/login_after.png");
    public static final Icon AI_UNLOGIN = load("/icons/icons07/login_before.png");

    /**
     * These are instance fields, built again for every Icons object. The GIFs are read with
     * ImageIcon from a URL that getResource resolves from the classpath root because of the
     * leading slash, while AI_MODEL_TRANS_STATUS_FAILED uses load like the static constants.
     * getResource gives null for a missing file.
     */
    public final Icon AI_MODEL_TRANS_STATUS_SUCCESS = new ImageIcon(this.getClass().getResource("/icons/hiai/ai_model_convert/StatusSuccess.gif"));
    public final Icon AI_MODEL_TRANS_STATUS_FAILED = load("/icons/hiai/ai_model_convert/fail.png");
    public final Icon AI_MODEL_TRANS_STATUS_RUNNING = new ImageIcon(this.getClass().getResource("/icons/hiai/ai_model_convert/StatusRunning.gif"));
    public final Icon LOADING = new ImageIcon(this.getClass().getResource("/icons/loading.gif"));
    public final Icon AI_MODEL_TRANS_LOADING = new ImageIcon(this.getClass().getResource("/icons/hiai/ai_model_convert/loading.gif"));

    /**
     * A plain Image of the same file that IDEA_LOGO uses. It stays null if loadFromResource finds
     * nothing.
     */
    public static final Image IDEA_LOG_SMALL = ImageLoader.loadFromResource("/icons/hiai/emui_ai_assistant/idea_logo_15px.png");

    /**
     * Reads the resource once as an Image only to see whether it exists, then discards it and
     * builds the Icon through load, so a file that is present is read twice. For example, a path
     * that is not on the classpath returns null, and any constant initialized from it stays null
     * for the life of the class.
     */
    public static Icon loadImage(String path) {
        Image image = ImageLoader.loadFromResource(path);
        if (image == null) {
            return null;
        }
        return load(path);
    }

    /**
     * Thin wrapper that returns the raw Image, or null when loadFromResource finds nothing.
     */
    public static Image getImage(String path) {
        return ImageLoader.loadFromResource(path);
    }

    /**
     * Picks a device picture by name. The name is lowercased and split on hyphens. With no hyphen
     * the whole name is used, otherwise only the text before the first hyphen, and spaces are
     * removed in both cases. Example: "Ab Cd-Ef" becomes "ab cd" and then
     * /icons/remotetest/phone/abcd.png. A null name fails at toLowerCase.
     */
    public static Icon loadPhone(String name) {
        name = name.toLowerCase();
        String[] split = name.split("-");
        String path;
        // split drops trailing empty strings, so "ab-" gives one part and takes this branch with
        // the full name, looking up ab-.png. An empty name gives [""] and the path
        // /icons/remotetest/phone/.png.
        if (split.length < 2) {
            String smallcase = name.toLowerCase();
            path = "/icons/remotetest/phone/" + smallcase.replace(" ", "") + ".png";

            Image image = ImageLoader.loadFromResource(path);
            // When the named file is missing, the path switches to the shared default in
            // /icons/phone/, a different folder from the device images. That fallback is passed to
            // load without its own check.
            if (image == null) {
                path = "/icons/phone/default.png";
            }
        } else {
            // A leading hyphen leaves split[0] empty, so "-x" looks up
            // /icons/remotetest/phone/.png before falling back to the default.
            String company = split[0].toLowerCase();
            path = "/icons/remotetest/phone/" + company.replace(" ", "") + ".png";
            Image image = ImageLoader.loadFromResource(path);
            if (image == null) {
                path = "/icons/phone/default.png";
            }
        }
        return load(path);
    }
}
