/*
 * Starts external commands through one shared instance chosen by the operating system at class
 * load. The base version uses Runtime.exec and doesn't wait for the child to finish.
 */
package org.y5i.util;

import java.io.IOException;

public class ProcessInvoker {
    /**
     * Set once at class load: the Win32 subclass when os.name starts with "Windows ", otherwise
     * this class.
     */
    private static ProcessInvoker instance = createProcessInvoker();

    ProcessInvoker() {
    }

    private static ProcessInvoker createProcessInvoker() {
        // 実行環境に応じて必要なものを生成する。
        String os = System.getProperty("os.name");
        if (os != null && os.startsWith("Windows ")) {
            return new ProcessInvokerWin32();
        } else {
            return new ProcessInvoker();
        }
    }

    public static ProcessInvoker getProcessInvoker() {
        return instance;
    }

    public void exec(String[] cmdarray)
        throws IOException {
        Process p = Runtime.getRuntime().exec(cmdarray);
        // 子プロセスの入出力は使わないので閉じる。
        p.getOutputStream().close();
        p.getInputStream().close();
        p.getErrorStream().close();
    }
}
