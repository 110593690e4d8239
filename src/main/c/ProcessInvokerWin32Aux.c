/*
 * Native half of org.y5i.util.ProcessInvokerWin32 for 64-bit Windows JVMs.
 *
 * Starts the command line that the Java side has already quoted for
 * Windows, without handing on the validator's handles and without a
 * console window, and returns at once.
 */
#include <jni.h>
#include <windows.h>

static void throwIOException(JNIEnv *env, DWORD code)
{
    char message[64];
    jclass clazz = (*env)->FindClass(env, "java/io/IOException");

    if (clazz == NULL)
        return;
    wsprintfA(message, "CreateProcess failed, Windows error %lu", code);
    (*env)->ThrowNew(env, clazz, message);
}

__declspec(dllexport) void JNICALL
Java_org_y5i_util_ProcessInvokerWin32_exec(JNIEnv *env, jobject self,
                                           jstring command)
{
    STARTUPINFOW si;
    PROCESS_INFORMATION pi;
    jsize length = (*env)->GetStringLength(env, command);
    WCHAR *line;
    DWORD code = 0;

    /* CreateProcessW may write to the command line: give it a copy */
    line = (WCHAR *) HeapAlloc(GetProcessHeap(), 0,
                               (length + 1) * sizeof(WCHAR));
    if (line == NULL) {
        throwIOException(env, ERROR_NOT_ENOUGH_MEMORY);
        return;
    }
    (*env)->GetStringRegion(env, command, 0, length, (jchar *) line);
    line[length] = L'\0';

    ZeroMemory(&si, sizeof(si));
    si.cb = sizeof(si);
    ZeroMemory(&pi, sizeof(pi));
    if (CreateProcessW(NULL, line, NULL, NULL, FALSE, CREATE_NO_WINDOW,
                       NULL, NULL, &si, &pi)) {
        CloseHandle(pi.hThread);
        CloseHandle(pi.hProcess);
    } else {
        code = GetLastError();
    }
    HeapFree(GetProcessHeap(), 0, line);

    if (code != 0)
        throwIOException(env, code);
}
