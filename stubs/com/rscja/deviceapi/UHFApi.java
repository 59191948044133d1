// Stand-in for the UHF reader's native module: one reader and the tags in its field, kept in memory.
package com.rscja.deviceapi;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import com.rscja.utility.StringUtility;

class UHFApi {
    static boolean powered;
    static int calls; // commands sent over the connection
    private static int com = -1;
    private static int power;
    // mode, step base, base frequency (2 bytes), channels, spacing, hop table
    private static byte[] freq = {0, 0, 0x71, 0x44, 10, 2, 0};
    private static final byte[] regs = new byte[64];
    private static final byte[][] filters = new byte[5][];
    private static int sel = -1;
    private static final List<Integer> query = new ArrayList<>();
    private static final byte[] ID = {0x20, 0x19, 0x05, 0x17, 0, 1, 0x52, 0x4C, 0x4D, 0, 0, 0x2A};
    private static final byte[] VERSION = {1, 0, 3};
    private static final byte[] rn = new byte[4];
    private static int size, got;
    // Each tag: banks RESERVED (kill, access password), EPC (CRC, PC, EPC), TID, USER.
    private static final List<byte[][]> tags = new ArrayList<>();
    private static int next = -1; // running inventory or multi-tag read
    private static byte[][] multi;

    /** Puts tags in the field, each "EPC,TID,USER" in hex; passwords are 0. */
    static void seed(String... list) {
        tags.clear();
        for (String s : list) {
            String[] p = s.split(",");
            byte[][] t = {new byte[8], null, StringUtility.hexString2Bytes(p[1]), StringUtility.hexString2Bytes(p[2])};
            setEpc(t, StringUtility.hexString2Bytes(p[0]));
            tags.add(t);
        }
    }

    private static boolean setEpc(byte[][] t, byte[] epc) {
        t[1] = new byte[4 + epc.length];
        t[1][2] = (byte) (epc.length / 2 << 3);
        System.arraycopy(epc, 0, t[1], 4, epc.length);
        return true;
    }

    // PC word and EPC, as long as the PC says
    private static byte[] uii(byte[][] t) {
        return Arrays.copyOfRange(t[1], 2, Math.min(t[1].length, 4 + ((t[1][2] & 0xff) >> 3) * 2));
    }

    private static boolean reply(byte[][] t, byte[] uii, byte[] len) {
        byte[] u = uii(t);
        System.arraycopy(u, 0, uii, 0, u.length);
        if (len != null) len[0] = (byte) u.length;
        return true;
    }

    private static boolean on(int c) {
        calls++;
        return powered && c != -1 && c == com;
    }

    private static boolean pass(byte[][] t, byte[] pwd, int at) {
        return Arrays.equals(pwd, Arrays.copyOfRange(t[0], at, at + 4));
    }

    // The tag with this EPC (the first tag when epc is null) if the password at `at` matches.
    private static byte[][] tag(int c, byte[] epc, byte[] pwd, int at, byte[] err) {
        if (on(c)) {
            for (byte[][] t : tags) {
                byte[] u = uii(t);
                if (epc == null || Arrays.equals(epc, Arrays.copyOfRange(u, 2, u.length))) {
                    if (pass(t, pwd, at)) return t;
                    break;
                }
            }
        }
        err[0] = 0x0F;
        return null;
    }

    // Word address from one byte, or from two when the first has the 0x80 marker.
    private static int addr(byte[] p) {
        return p[0] < 0 ? (p[0] & 0x7f) << 7 | p[1] : p[0];
    }

    private static boolean read(byte[][] t, byte bank, byte[] ptr, int words, byte[] out, byte[] err) {
        int a = addr(ptr) * 2;
        if (a + words * 2 > t[bank].length) {
            err[0] = 3;
            return false;
        }
        System.arraycopy(t[bank], a, out, 0, words * 2);
        return true;
    }

    private static boolean write(byte[][] t, byte bank, byte[] ptr, int words, byte[] data, byte[] err) {
        int a = addr(ptr) * 2;
        if (a + words * 2 > t[bank].length || words * 2 > data.length) {
            err[0] = 3;
            return false;
        }
        System.arraycopy(data, 0, t[bank], a, words * 2);
        return true;
    }

    private static boolean readMax(byte[][] t, byte bank, byte[] ptr, byte[] len, byte[] out, byte[] err) {
        int a = addr(ptr) * 2;
        if (a > t[bank].length) {
            err[0] = 3;
            return false;
        }
        len[0] = (byte) Math.min(t[bank].length - a, out.length);
        System.arraycopy(t[bank], a, out, 0, len[0] & 0xff);
        return true;
    }

    // Whether the selected filter lets the tag answer an inventory.
    private static boolean seen(byte[][] t) {
        byte[] f = sel < 0 ? null : filters[sel];
        if (f == null) return true;
        int a = addr(new byte[]{f[3], f[4]}) * 2, n = f.length - 6;
        return a + n <= t[f[2]].length
                && Arrays.equals(Arrays.copyOfRange(t[f[2]], a, a + n), Arrays.copyOfRange(f, 6, f.length));
    }

    private static byte[][] nextTag() {
        while (next >= 0 && next < tags.size()) {
            byte[][] t = tags.get(next++);
            if (seen(t)) return t;
        }
        return null;
    }

    static boolean UhfSelDev(String model, byte state) {
        powered = state == 1;
        if (!powered) com = -1;
        return true;
    }

    static int UhfReaderConnect(String uart, int baudrate, byte crc) {
        return com = powered ? 1 : -1;
    }

    static boolean UhfReaderDisconnect(int c, byte crc) {
        if (!on(c)) return false;
        com = -1;
        return true;
    }

    static boolean UhfInventorySingleTag(int c, byte[] len, byte[] uii, byte crc) {
        if (!on(c)) return false;
        next = 0;
        byte[][] t = nextTag();
        next = -1;
        return t != null && reply(t, uii, len);
    }

    static boolean UhfStartInventory(int c, byte anti, byte q, byte crc) {
        if (!on(c)) return false;
        next = 0;
        multi = null;
        return true;
    }

    static boolean UhfReadInventory(int c, byte[] len, byte[] uii) {
        byte[][] t = on(c) && multi == null ? nextTag() : null;
        return t != null && reply(t, uii, len);
    }

    static boolean UhfStopOperation(int c, byte crc) {
        next = -1;
        return on(c);
    }

    static boolean UhfGetPaStatus(int c, byte[] status, byte crc) {
        status[0] = 25;
        return on(c);
    }

    static boolean UhfGetPower(int c, byte[] p, byte crc) {
        p[0] = (byte) power;
        return on(c);
    }

    // The reply keeps the on flag in the top bit.
    static boolean UhfSetPower(int c, byte state, byte p, byte crc) {
        if (!on(c)) return false;
        power = state << 7 | p;
        return true;
    }

    static boolean UhfGetFrequency(int c, byte[] mode, byte[] base, byte[] fre, byte[] num, byte[] spc, byte[] hop, byte crc) {
        mode[0] = freq[0];
        base[0] = freq[1];
        fre[0] = freq[2];
        fre[1] = freq[3];
        num[0] = freq[4];
        spc[0] = freq[5];
        hop[0] = freq[6];
        return on(c);
    }

    static boolean UhfSetFrequency(int c, byte mode, byte base, byte[] fre, byte num, byte spc, byte hop, byte crc) {
        if (!on(c)) return false;
        freq = new byte[]{mode, base, fre[0], fre[1], num, spc, hop};
        return true;
    }

    static boolean UhfGetReaderUID(int c, byte[] uid, byte crc) {
        System.arraycopy(ID, 0, uid, 0, 12);
        return on(c);
    }

    static boolean UhfGetVersion(int c, byte[] serial, byte[] version, byte crc) {
        System.arraycopy(ID, 6, serial, 0, 6);
        System.arraycopy(VERSION, 0, version, 0, 3);
        return on(c);
    }

    static boolean UhfReadDataByEPC(int c, byte[] pwd, byte bank, byte[] ptr, byte cnt, byte[] epc, byte[] data, byte[] err, byte crc) {
        byte[][] t = tag(c, epc, pwd, 4, err);
        return t != null && read(t, bank, ptr, cnt, data, err);
    }

    static boolean UhfWriteDataByEPC(int c, byte[] pwd, byte bank, byte[] ptr, byte cnt, byte[] epc, byte[] data, byte[] err, byte crc) {
        byte[][] t = tag(c, epc, pwd, 4, err);
        return t != null && write(t, bank, ptr, cnt, data, err);
    }

    static boolean UhfEraseDataByEPC(int c, byte[] pwd, byte bank, byte[] ptr, byte cnt, byte[] epc, byte[] err, byte crc) {
        byte[][] t = tag(c, epc, pwd, 4, err);
        return t != null && write(t, bank, ptr, cnt, new byte[cnt * 2], err);
    }

    /**
     * The lock payload is ignored in this stub: the call only finds the tag and checks its access
     * password, so no bank becomes write-protected. A real EPC Gen2 lock command changes the tag's
     * lock state, and later writes to a locked bank fail.
     */
    static boolean UhfLockMemByEPC(int c, byte[] pwd, byte[] lock, byte[] epc, byte[] err, byte crc) {
        return tag(c, epc, pwd, 4, err) != null;
    }

    static boolean UhfKillTagByEPC(int c, byte[] pwd, byte[] epc, byte[] err, byte crc) {
        return tags.remove(tag(c, epc, pwd, 0, err));
    }

    static boolean UhfReadDataFromSingleTag(int c, byte[] pwd, byte bank, byte[] ptr, byte cnt, byte[] data, byte[] uii, byte[] len, byte[] err, byte crc) {
        byte[][] t = tag(c, null, pwd, 4, err);
        return t != null && read(t, bank, ptr, cnt, data, err) && reply(t, uii, len);
    }

    static boolean UhfWriteDataToSingleTag(int c, byte[] pwd, byte bank, byte[] ptr, byte cnt, byte[] data, byte[] uii, byte[] len, byte[] err, byte crc) {
        byte[][] t = tag(c, null, pwd, 4, err);
        return t != null && write(t, bank, ptr, cnt, data, err) && reply(t, uii, len);
    }

    static boolean UhfBlockWriteDataByEPC(int c, byte[] pwd, byte bank, byte[] ptr, byte cnt, byte[] epc, byte[] data, byte[] err,
                                          byte[] status, byte[] written, byte[] uii, byte crc) {
        byte[][] t = tag(c, epc, pwd, 4, err);
        written[0] = cnt;
        return t != null && write(t, bank, ptr, cnt, data, err) && reply(t, uii, null);
    }

    static boolean UhfReadMaxDataByEPC(int c, byte[] pwd, byte bank, byte[] ptr, byte[] epc, byte[] len, byte[] data, byte[] err, byte crc) {
        byte[][] t = tag(c, epc, pwd, 4, err);
        return t != null && readMax(t, bank, ptr, len, data, err);
    }

    static boolean UhfReadMaxDataFromSingleTag(int c, byte[] pwd, byte bank, byte[] ptr, byte[] len, byte[] data, byte[] uii, byte[] lenUii,
                                               byte[] err, byte crc) {
        byte[][] t = tag(c, null, pwd, 4, err);
        return t != null && readMax(t, bank, ptr, len, data, err) && reply(t, uii, lenUii);
    }

    static boolean UhfEraseDataFromSingleTag(int c, byte[] pwd, byte bank, byte[] ptr, byte cnt, byte[] uii, byte[] err, byte crc) {
        byte[][] t = tag(c, null, pwd, 4, err);
        return t != null && write(t, bank, ptr, cnt, new byte[cnt * 2], err) && reply(t, uii, null);
    }

    /**
     * As with UhfLockMemByEPC, the lock payload is ignored here and the tag's memory stays
     * writable, unlike a Gen2 lock, which changes what the tag lets later commands do.
     */
    static boolean UhfLockMemFromSingleTag(int c, byte[] pwd, byte[] lock, byte[] uii, byte[] err, byte crc) {
        byte[][] t = tag(c, null, pwd, 4, err);
        return t != null && reply(t, uii, null);
    }

    static boolean UhfKillSingleTag(int c, byte[] pwd, byte[] uii, byte[] err, byte crc) {
        byte[][] t = tag(c, null, pwd, 0, err);
        return t != null && reply(t, uii, null) && tags.remove(t);
    }

    static boolean UhfBlockWriteDataToSingleTag(int c, byte[] pwd, byte bank, byte[] ptr, byte cnt, byte[] data, byte[] uii, byte[] uiiLen,
                                                byte[] status, byte[] err, byte[] written, byte crc) {
        byte[][] t = tag(c, null, pwd, 4, err);
        written[0] = cnt;
        return t != null && write(t, bank, ptr, cnt, data, err) && reply(t, uii, uiiLen);
    }

    static boolean UhfBlockWriteEPCToSingleTag(int c, byte[] pwd, byte cnt, byte[] data, byte[] uii, byte[] uiiLen, byte[] status,
                                               byte[] err, byte[] written, byte crc) {
        byte[][] t = tag(c, null, pwd, 4, err);
        written[0] = cnt;
        return t != null && setEpc(t, Arrays.copyOf(data, cnt * 2)) && reply(t, uii, uiiLen);
    }

    static boolean UhfBlockWriteEPCByEPC(int c, byte[] pwd, byte cnt, byte[] epc, byte[] data, byte[] err, byte[] status,
                                         byte[] written, byte[] uii, byte crc) {
        byte[][] t = tag(c, epc, pwd, 4, err);
        written[0] = cnt;
        return t != null && setEpc(t, Arrays.copyOf(data, cnt * 2)) && reply(t, uii, null);
    }

    static boolean UhfStartReadDataFromMultiTag(int c, byte[] pwd, byte bank, byte[] ptr, byte cnt, byte option, byte[] filter, byte crc) {
        if (!on(c)) return false;
        multi = new byte[][]{pwd, {bank, cnt}, ptr};
        next = 0;
        return true;
    }

    static boolean UhfGetDataFromMultiTag(int c, byte[] status, byte[] hasUii, byte[] hasData, byte[] dataLen, byte[] data,
                                          byte[] uii, byte[] lenUii) {
        byte[][] t = on(c) && multi != null ? nextTag() : null;
        if (t == null) return false;
        hasUii[0] = 1;
        reply(t, uii, lenUii);
        boolean r = pass(t, multi[0], 4) && read(t, multi[1][0], multi[2], multi[1][1], data, status);
        hasData[0] = (byte) (r ? 1 : 0);
        dataLen[0] = (byte) (r ? multi[1][1] * 2 : 0);
        return true;
    }

    static boolean UhfGetRegister(int c, int radd, int rlen, byte[] status, byte[] data, byte crc) {
        if (!on(c) || radd < 0 || radd + rlen > regs.length) return false;
        System.arraycopy(regs, radd, data, 0, Math.min(rlen, data.length));
        return true;
    }

    static boolean UhfSetRegister(int c, int radd, int rlen, byte[] data, byte[] status, byte crc) {
        if (!on(c) || radd < 0 || radd + rlen > regs.length) return false;
        System.arraycopy(data, 0, regs, radd, rlen);
        return true;
    }

    static boolean UhfResetRegister(int c, byte crc) {
        if (!on(c)) return false;
        Arrays.fill(regs, (byte) 0);
        return true;
    }

    static boolean UhfSaveRegister(int c, byte crc) {
        return on(c);
    }

    static boolean UhfEnterSleepMode(int c, byte crc) {
        return on(c);
    }

    // Firmware update: the module hands out RN32, takes it back, then the size and the packets.
    static int UhfUpdateInit(String uart, int baudrate, byte[] status, byte[] rn32, byte crc) {
        if (!powered) return 0;
        new Random().nextBytes(rn);
        System.arraycopy(rn, 0, rn32, 0, 4);
        return 1;
    }

    static boolean UhfUpdateSendRN32(int c, byte[] rn32, byte[] status, byte crc) {
        return on(c) && Arrays.equals(rn32, rn);
    }

    static boolean UhfUpdateSendSize(int c, byte[] status, byte[] fileSize, byte crc) {
        if (!on(c)) return false;
        size = new BigInteger(1, fileSize).intValue();
        got = 0;
        return true;
    }

    static boolean UhfUpdateSendData(int c, byte[] status, byte pack, byte last, int len, byte[] data, byte crc) {
        if (!on(c)) return false;
        got += len;
        return true;
    }

    static boolean UhfUpdateCommit(int c, byte[] status, byte crc) {
        return on(c) && got == size;
    }

    // A template: target, action, bank, pointer (2 bytes), truncate, then the mask.
    static boolean UhfAddFilter(int c, byte index, byte target, byte action, byte bank, byte[] ptr, byte[] mask, byte truncate,
                                byte[] status, byte crc) {
        if (!on(c) || index < 0 || index >= filters.length) return false;
        byte[] f = Arrays.copyOf(new byte[]{target, action, bank, ptr[0], ptr[1], truncate}, 6 + mask.length);
        System.arraycopy(mask, 0, f, 6, mask.length);
        filters[index] = f;
        return true;
    }

    static boolean UhfDeleteFilterByIndex(int c, byte index, byte[] status, byte crc) {
        if (!on(c) || index < 0 || index >= filters.length) return false;
        filters[index] = null;
        return true;
    }

    // state 0 all templates, 1 the one at index, 2 and above only their number.
    static boolean UhfStartGetFilterByIndex(int c, byte index, byte state, byte[] status, byte crc) {
        if (!on(c)) return false;
        query.clear();
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] != null && (state == 0 || state == 1 && i == index)) query.add(i);
        }
        if (state >= 2) query.add(-1);
        return true;
    }

    static boolean UhfReadFilterByIndex(int c, byte[] status, byte[] index, byte[] count, byte[] target, byte[] action, byte[] bank,
                                        byte[] ptr, byte[] len, byte[] mask, byte[] truncated) {
        if (!on(c) || query.isEmpty()) return false;
        int i = query.remove(0);
        count[0] = 0;
        for (byte[] f : filters) if (f != null) count[0]++;
        if (i < 0) return true;
        byte[] f = filters[i];
        index[0] = (byte) i;
        target[0] = f[0];
        action[0] = f[1];
        bank[0] = f[2];
        ptr[0] = f[3];
        ptr[1] = f[4];
        truncated[0] = f[5];
        len[0] = (byte) (f.length - 6);
        System.arraycopy(f, 6, mask, 0, f.length - 6);
        return true;
    }

    static boolean UhfSelectFilterByIndex(int c, byte index, byte state, byte[] status, byte crc) {
        if (!on(c) || index < 0 || index >= filters.length) return false;
        sel = state == 1 ? index : -1;
        return true;
    }
}
