/*
 * Checks that a process started through ProcessInvoker can write a million bytes to each of
 * standard output and standard error and still finish, which touching a marker file shows; sh
 * takes the file's path as $0.
 */
package org.y5i.util;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessInvokerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aChildThatWritesMuchIsNotBlocked() throws Exception {
        File done = new File(tmp.getRoot(), "done");
        ProcessInvoker.getProcessInvoker().exec(new String[] {"sh", "-c",
            "head -c 1000000 /dev/zero; head -c 1000000 /dev/zero >&2; touch \"$0\"", done.getPath()});
        // Up to 100 checks 100 ms apart, about ten seconds.
        for (int i = 0; i < 100 && !done.exists(); i++)
            Thread.sleep(100);
        assertTrue(done.exists());
    }
}
