package com.qihoo360.voicebarcode;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Stand-in for the voice barcode encoder (a native device codec). It writes a 16 kHz mono 16-bit
 * PCM WAV that carries the text as binary FSK: a 200 ms lead-in tone, then a length byte and the
 * UTF-8 bytes of the text, most significant bit first, each bit 10 ms of 1200 Hz (0) or 2400 Hz
 * (1). Error codes: 0 none, 1 text too long (more than 255 bytes), 2 file not written.
 */
public class Sender {
    private static final int RATE = 16000;
    private static final int BIT_SAMPLES = RATE / 100;
    private static final int LEAD_SAMPLES = RATE / 5;
    private static int errorCode;

    public static synchronized boolean createWav(String text, String wavPath) {
        byte[] data = text.getBytes(Charset.forName("UTF-8"));
        if (data.length > 255) {
            errorCode = 1;
            return false;
        }
        int samples = LEAD_SAMPLES + (data.length + 1) * 8 * BIT_SAMPLES;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(wavPath))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(RATE));
            out.writeInt(Integer.reverseBytes(RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            int n = tone(out, 0, 1800, LEAD_SAMPLES);
            n = writeByte(out, n, data.length);
            for (byte b : data) {
                n = writeByte(out, n, b & 0xff);
            }
        } catch (IOException e) {
            errorCode = 2;
            return false;
        }
        errorCode = 0;
        return true;
    }

    public static synchronized int getErrorCode() {
        return errorCode;
    }

    private static int writeByte(DataOutputStream out, int n, int value) throws IOException {
        for (int bit = 7; bit >= 0; bit--) {
            n = tone(out, n, ((value >> bit) & 1) == 1 ? 2400 : 1200, BIT_SAMPLES);
        }
        return n;
    }

    /** Writes count samples of a sine at hz; n is the running sample index. */
    private static int tone(DataOutputStream out, int n, int hz, int count) throws IOException {
        for (int i = 0; i < count; i++, n++) {
            short s = (short) (Math.sin(2 * Math.PI * hz * n / RATE) * 12000);
            out.writeShort(Short.reverseBytes(s));
        }
        return n;
    }
}
