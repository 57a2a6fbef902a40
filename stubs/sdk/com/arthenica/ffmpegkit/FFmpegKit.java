// Stand-in for ffmpeg-kit: runs the command with the system's ffmpeg program (Debian's "ffmpeg",
// installed by .ci/run) on a background thread. The command string is split into arguments on
// spaces, with single or double quotes grouping text that holds spaces (the quotes are dropped).
// Each output line goes to the LogCallback; at the end the ExecuteCallback gets the session, on the
// same background thread, with ffmpeg's exit code (0 = success). If ffmpeg cannot be started the
// session is FAILED with return code 1 and the failure's stack trace. ffmpeg's stdin is closed, so
// it never waits for an answer.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FFmpegKit {
    public static Session executeAsync(final String command, final ExecuteCallback executeCallback,
                                       final LogCallback logCallback, StatisticsCallback statisticsCallback) {
        final Session session = new Session();
        new Thread(new Runnable() {
            @Override
            public void run() {
                session.state = SessionState.RUNNING;
                List<String> args = parseArguments(command);
                args.add(0, "ffmpeg");
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader out = new BufferedReader(
                            new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = out.readLine()) != null) {
                        if (logCallback != null) {
                            logCallback.apply(new Log(line));
                        }
                    }
                    session.returnCode = new ReturnCode(process.waitFor());
                    session.state = SessionState.COMPLETED;
                } catch (Exception e) {
                    StringWriter trace = new StringWriter();
                    e.printStackTrace(new PrintWriter(trace));
                    session.failStackTrace = trace.toString();
                    session.returnCode = new ReturnCode(1);
                    session.state = SessionState.FAILED;
                }
                if (executeCallback != null) {
                    executeCallback.apply(session);
                }
            }
        }).start();
        return session;
    }

    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inArgument = false;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                inArgument = true;
            } else if (c == ' ') {
                if (inArgument) {
                    args.add(current.toString());
                    current.setLength(0);
                    inArgument = false;
                }
            } else {
                current.append(c);
                inArgument = true;
            }
        }
        if (inArgument) {
            args.add(current.toString());
        }
        return args;
    }
}
