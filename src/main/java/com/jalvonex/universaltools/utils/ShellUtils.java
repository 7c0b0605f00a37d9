/*
 * Runs commands by writing them to the stdin of a single su or sh process and waiting for it to
 * exit; checkRootPermission sends one echo through su and judges by the exit code alone.
 */
package com.jalvonex.universaltools.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 执行 shell 命令（root 时用 su，否则用 sh）
 */
public class ShellUtils {

    /** 能否获得 root 权限：用 su 执行一条命令，退出码为 0 即可 */
    public static boolean checkRootPermission() {
        return execCommand(Collections.singletonList("echo root"), true, false).result == 0;
    }

    /**
     * 依次执行 commands，最后 exit。result 为进程退出码，进程无法启动时为 -1；
     * 调用方只看退出码，不读输出，isNeedResultMsg 不起作用
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot, boolean isNeedResultMsg) {
        int result = -1;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Each command is written in the platform default charset and ended with a
                // newline, so the shell runs it as a separate line.
                os.write(command.getBytes());
                os.writeBytes("\n");
            }
            // The closing exit and closing the stream let the shell end; otherwise waitFor would
            // block.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            result = process.waitFor();
        } catch (IOException | InterruptedException e) {
            // 退出码留 -1
        } finally {
            if (process != null) {
                // destroy runs in finally, after success or failure, so the child process is not
                // left running.
                process.destroy();
            }
        }
        return new CommandResult(result);
    }

    /** 命令执行结果：进程退出码 */
    public static class CommandResult {
        public int result;

        public CommandResult(int result) {
            this.result = result;
        }
    }
}
