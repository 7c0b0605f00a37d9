package com.jalvonex.universaltools.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
     * isNeedResultMsg 时收集标准输出和错误输出（按行以换行连接）
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot, boolean isNeedResultMsg) {
        int result = -1;
        String successMsg = null;
        String errorMsg = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                os.write(command.getBytes());
                os.writeBytes("\n");
            }
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            if (isNeedResultMsg) {
                successMsg = read(process.getInputStream());
                errorMsg = read(process.getErrorStream());
            }
            result = process.waitFor();
        } catch (IOException | InterruptedException e) {
            errorMsg = e.toString();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg, errorMsg);
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = reader.readLine()) != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    /** 命令执行结果 */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
