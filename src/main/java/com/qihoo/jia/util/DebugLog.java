/*
 * Logging entry points that take no arguments and have empty bodies, so calling any of them has no
 * effect and none needs init to run first.
 */
package com.qihoo.jia.util;

/**
 * 调试日志开关。发布版本不输出日志，各方法均为空。
 */
public final class DebugLog {

    public static void init() {
    }

    public static void e() {
    }

    public static void trace() {
    }

    public static void log() {
    }

    public static void verbose() {
    }

    public static void warn() {
    }

    public static void info() {
    }

    public static void print() {
    }

    public static void error() {
    }

    public static void debug() {
    }

    public static void printError() {
    }

    public static void exception() {
    }
}
