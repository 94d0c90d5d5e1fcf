/*
 * Supplies a logcat filter named "HiAi" that keeps only lines whose tag contains "aiserver". Every
 * caller shares one stateless filter instance.
 */
package com.huawei.ide.common;

import com.android.ddmlib.ClientData;
import com.android.ddmlib.Log;
import com.android.tools.idea.logcat.AndroidLogcatFilter;
import com.android.tools.idea.logcat.LogcatFilterProvider;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hiai Filter Provider is used for filter hiai log.
 * Filter: log tags containing "aiserver"
 */
public class HiAiFilterProvider implements LogcatFilterProvider {

    /**
     * A single shared instance is enough because the filter holds no per-client state.
     */
    private static final AndroidLogcatFilter hiAiFilter
            = new HiAiLogcatFilter();

    @NotNull
    @Override
    public AndroidLogcatFilter getFilter(@Nullable ClientData clientData) {
        // The same filter is returned whatever clientData is, including null, so it never narrows
        // to one process.
        return hiAiFilter;
    }

    private static final class HiAiLogcatFilter implements AndroidLogcatFilter {

        private static final Pattern aiServerPattern = Pattern.compile("aiserver");

        @NotNull
        @Override
        public final String getName() {
            return "HiAi";
        }

        @Override
        public final boolean isApplicable(@NotNull String message, @NotNull String tag, @NotNull String pkg, int timeStamp, @NotNull Log.LogLevel logLevel) {
            // find() matches the text anywhere in the tag and is case-sensitive. For example,
            // "my_aiserver_x" passes and "AiServer" does not. The message, package, timestamp and
            // level are ignored.
            return aiServerPattern.matcher(tag).find();
        }

    }
}
