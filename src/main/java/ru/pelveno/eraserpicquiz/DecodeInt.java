package ru.pelveno.eraserpicquiz;

// Монеты хранятся в Pref_bonus в закодированном виде: каждый байт числа
// складывается по XOR с байтом ключа. Байты остаются в ASCII, поэтому
// переживают new String(bytes) и getBytes().
public class DecodeInt {

    public static byte[] encode(String value, String key) {
        return xor(value.getBytes(), key.getBytes());
    }

    public static String decode(byte[] data, String key) {
        return new String(xor(data, key.getBytes()));
    }

    private static byte[] xor(byte[] data, byte[] key) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
