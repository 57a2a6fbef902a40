// Stand-in for Xiaomi MiPush: the result of a command (register, set-alias) with its argument.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    private final String command;
    private final String argument;

    public MiPushCommandMessage(String command, String argument) {
        this.command = command;
        this.argument = argument;
    }

    @Override
    public String toString() {
        return command + " " + argument;
    }
}
