/*
 * Windows version of ProcessInvoker that hands a single command line to a native method. When the
 * class loads, it copies the native library out of the class path into a temp file and loads it.
 * exec(String[]) quotes and joins the arguments before the native call.
 */
package org.y5i.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ProcessInvokerWin32 extends ProcessInvoker {
    static {
        File file;

        try {
            // System.load needs a real file path, so the library is copied out of the class path
            // first.
            file = extract("org/y5i/jni/win32/ProcessInvokerWin32Aux.dll");
        } catch (IOException e) {
            // 展開できなければ原因を付けて失敗させる。
            throw new ExceptionInInitializerError(e);
        }

        // When the resource is missing, no library is loaded.
        if (file != null) {
            System.load(file.getAbsolutePath());
            file.deleteOnExit();
        }
    }

    private native void exec(String command);

    /**
     * Arguments that contain a space or quote, or are empty, are quoted. Backslashes right before
     * a quote or before the closing quote are doubled, and each quote is written twice. Example: a
     * b\ becomes "a b\\".
     */
    public void exec(String[] cmdarray) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cmdarray.length; ++i) {
            String s = cmdarray[i];
            // Every argument is preceded by a space, and substring(1) below drops the first one.
            sb.append(' ');
            if (s.indexOf('"') >= 0 || s.indexOf(' ') >= 0 || s.length() == 0) {
                sb.append('"');
                for (int p = 0; ; ) {
                    int q = s.indexOf('"', p);
                    if (q < 0) {
                        sb.append(s.substring(p));
                        // 閉じクォート直前のバックスラッシュを重ねる。
                        for (q = s.length() - 1; q >= 0 && s.charAt(q) == '\\'; --q)
                            sb.append('\\');
                        sb.append('"');
                        break;
                    } else {
                        sb.append(s.substring(p, q));
                        p = q + 1;
                        // バックスラッシュを重ねる。
                        for (--q; q >= 0 && s.charAt(q) == '\\'; --q)
                            sb.append('\\');
                        // ダブルクォートを重ねる。
                        sb.append('"').append('"');
                    }
                }
            } else {
                sb.append(s);
            }
        }

        exec(sb.substring(1));
    }

    /**
     * Returns null when the resource is missing. Otherwise it copies the resource to a new temp
     * file in the working directory in 4096-byte chunks until read reports the end, and closes
     * both streams in every case.
     */
    private static File extract(String name)
        throws IOException {
        InputStream src = null;
        OutputStream dst = null;
        try {
            src = ClassLoader.getSystemResourceAsStream(name);
            if (src == null)
                return null;

            File file = File.createTempFile("tmp", ".dll", new File("."));
            dst = new FileOutputStream(file);

            byte[] buf = new byte[4096];
            for (;;) {
                int len = src.read(buf, 0, buf.length);
                if (len <= 0)
                    break;
                dst.write(buf, 0, len);
            }

            return file;
        } finally {
            if (src != null) src.close();
            if (dst != null) dst.close();
        }
    }
}
