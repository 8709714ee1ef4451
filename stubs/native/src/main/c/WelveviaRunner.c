/*
 * Stand-in for the Windows library WelveviaRunner.dll (JNI side of com.welvevia.util.WelveviaRunner),
 * built with gcc for Linux.
 *
 * createProcess starts the program through /bin/sh. The caller (WelveviaOfflineCore) passes the
 * quoted program path and its switches (-f "config path") in commandLine and null as the third
 * argument; a third argument that names a directory is the working directory, any other is
 * appended to the command line. appName (null from the caller) is unused, as CreateProcess with no application
 * name. Flags: 0x01 inherit handles (else descriptors above 2 are closed in the child),
 * 0x02 wait for the process (returns its exit status), 0x04 hide window (no meaning here).
 * Returns 0 when started, the exit status when waited for, -1 when no process could be made.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_com_welvevia_util_WelveviaRunner_createProcess(JNIEnv *env, jclass c,
        jstring appName, jstring commandLine, jstring currentDirectory, jlong properties) {
    const char *cmd = commandLine ? (*env)->GetStringUTFChars(env, commandLine, NULL) : "";
    const char *arg = currentDirectory ? (*env)->GetStringUTFChars(env, currentDirectory, NULL) : "";
    struct stat st;
    int isDir = *arg && stat(arg, &st) == 0 && S_ISDIR(st.st_mode);
    int isFile = stat(cmd, &st) == 0;             /* a program path may hold spaces: quote it */
    char *line = malloc(strlen(cmd) + strlen(arg) + 8);
    sprintf(line, isFile ? "'%s' %s" : "%s %s", cmd, isDir ? "" : arg);
    int waitForIt = (properties & 0x02) != 0, status = -1;
    pid_t pid = fork();
    if (pid == 0) {
        if (!waitForIt && fork() != 0) _exit(0);       /* double fork: the program never becomes a zombie */
        if (isDir && chdir(arg) != 0) _exit(126);
        if (!(properties & 0x01)) for (int fd = 3; fd < 1024; fd++) close(fd);
        execl("/bin/sh", "sh", "-c", line, (char *) NULL);
        _exit(127);
    }
    if (pid > 0 && waitpid(pid, &status, 0) == pid) status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
    free(line);
    if (commandLine) (*env)->ReleaseStringUTFChars(env, commandLine, cmd);
    if (currentDirectory) (*env)->ReleaseStringUTFChars(env, currentDirectory, arg);
    return status;
}
