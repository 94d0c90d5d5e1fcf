/*
 * Drains a child process's output pipes on two background threads so the process cannot stall on a
 * full pipe, copying each byte into an optional shared sink. handleProcessSteam starts one
 * StreamPumper for stderr and one for stdout, then blocks until both reach end of stream.
 */
package com.huawei.ide.common.util;

import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Process Utils
 *
 */
public class ProcessUtils {

    private final static Logger logger = Logger.getInstance(ProcessUtils.class);

    /**
     * StreamPumper 从inputStream中读取数据写入到buffer中， inputStream --> buffer
     */
    final static class StreamPumper extends Thread {

        private InputStream m_input;

        private OutputStream bufferOs;

        StreamPumper(InputStream input, OutputStream bufferOs) {
            m_input = input;
            this.bufferOs = bufferOs;
        }

        @Override
        public final void run() {
            // Copies one byte at a time until end of stream; with a null sink the bytes are read
            // and dropped, which still empties the pipe. A read error is logged and ends the
            // thread.
            try {
                if (m_input == null) {
                    return;
                }
                int next;
                while ((next = m_input.read()) != -1) {
                    if (bufferOs != null) {
                        bufferOs.write(next);
                    }
                }
            } catch (IOException ioe) {
                logger.error(ioe);
            }
        }
    }

    /**
     * Handle process stream between process and buffer
     *
     * @param process
     * @param bufferOs
     */
    public static void handleProcessSteam(Process process, OutputStream bufferOs) {
        if (process == null) {
            return;
        }
        StreamPumper errorStreamHandler = new StreamPumper(process.getErrorStream(), bufferOs);
        StreamPumper inputStreamHandler = new StreamPumper(process.getInputStream(), bufferOs);
        // Both pumps write to the same sink, so bytes from stderr and stdout may interleave in it.
        errorStreamHandler.start();
        inputStreamHandler.start();
        try {
            errorStreamHandler.join();
            inputStreamHandler.join();
        } catch (InterruptedException e) {
            logger.error(e);
            // On interrupt the wait stops early while the pumps keep running, and the interrupt
            // flag is restored for the caller.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Handle process stream between process and buffer
     *
     * @param process
     */
    public static void handleProcessSteam(Process process) {
        handleProcessSteam(process, null);
    }

}
