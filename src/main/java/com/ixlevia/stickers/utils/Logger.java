/*
 * Offers two static logging calls whose bodies are empty, so every message and exception passed in
 * is dropped.
 */
package com.ixlevia.stickers.utils;

public class Logger {

    public static void logError(String message, Exception e) {
    }

    public static void log(String message) {
    }
}
