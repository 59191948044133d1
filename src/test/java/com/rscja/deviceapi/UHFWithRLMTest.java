/*
 * Tests UHFWithRLM against the UHFApi test double. The double is seeded with two tags, each given
 * as EPC, TID and user-bank hex, and it counts calls. Every test starts with a fresh singleton and
 * the same seed.
 */
package com.rscja.deviceapi;

import static com.rscja.deviceapi.UHFWithRLM.LockModeEnum.*;
import static org.junit.Assert.*;

import com.rscja.deviceapi.UHFWithRLM.BankEnum;
import com.rscja.deviceapi.UHFWithRLM.UHFCrcFlagEnum;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class UHFWithRLMTest {
    private static final String PWD = "00000000", EPC = "E2001234";
    private UHFWithRLM r;

    @Before
    public void setUp() throws Exception {
        // Clearing the private static singleton makes getInstance build a new reader, so no open
        // state or power setting carries over between tests.
        Field single = UHFWithRLM.class.getDeclaredField("single");
        single.setAccessible(true);
        single.set(null, null);
        r = UHFWithRLM.getInstance();
        // User word i holds i, so words 200 and 201 read 00C8 and 00C9.
        StringBuilder user = new StringBuilder(); // word i holds i
        for (int i = 0; i < 256; i++) user.append(String.format("%04X", i));
        UHFApi.seed(EPC + ",E2801105," + user, "ABCD5678,E2801106,1111");
    }

    @Test
    public void openPowersConnectsAndSetsPower24CloseUndoesIt() {
        // Before open there is no CRC flag, and the test expects a NullPointerException.
        try {
            r.inventorySingleTag();
            fail("no CRC flag before open");
        } catch (NullPointerException expected) {
        }
        assertTrue(r.open(UHFCrcFlagEnum.USE));
        assertTrue(UHFApi.powered);
        r.setPower(10);
        assertTrue(r.close());
        assertFalse(UHFApi.powered);
        assertNull(r.inventorySingleTag());
        // The power was set to 10 before close, yet it reads 24 after reopening, so open resets
        // it.
        assertTrue(r.open(UHFCrcFlagEnum.NONUSE));
        assertEquals(24, r.getPower());
    }

    @Test
    public void inventoryReturnsEachTagThenNull() {
        r.open(UHFCrcFlagEnum.USE);
        assertEquals("1000" + EPC, r.inventorySingleTag());
        assertTrue(r.startInventory((byte) 0, (byte) 0));
        // Inventory returns the tags in seed order, each once, then null.
        assertEquals("1000" + EPC, r.readInventory());
        assertEquals("1000ABCD5678", r.readInventory());
        assertNull(r.readInventory());
        assertTrue(r.stopOperation());
    }

    @Test
    public void readWriteEraseByEpcActOnTheBank() {
        r.open(UHFCrcFlagEnum.USE);
        assertEquals("E2801105", r.readDataByEPC(PWD, BankEnum.TID, 0, 2, EPC));
        assertEquals("1111", r.readDataByEPC(PWD, BankEnum.USER, 0, 1, "ABCD5678"));
        assertEquals("00C800C9", r.readDataByEPC(PWD, BankEnum.USER, 200, 2, EPC));
        assertTrue(r.writeDataByEPC(PWD, BankEnum.USER, 201, "BEEF", EPC));
        assertTrue(r.eraseDataByEPC(PWD, BankEnum.USER, 200, 1, EPC));
        // BEEF was written to word 201, and the erase zeroed word 200, so the pair reads 0000BEEF.
        assertEquals("0000BEEF", r.readDataByEPC(PWD, BankEnum.USER, 200, 2, EPC));

        // Empty or null passwords and EPCs must be rejected before UHFApi is reached, so its call
        // count must stay unchanged.
        int calls = UHFApi.calls;
        assertNull(r.readDataByEPC("", BankEnum.USER, 0, 1, EPC));
        assertNull(r.readDataByEPC(PWD, BankEnum.USER, 0, 1, ""));
        assertFalse(r.writeDataByEPC("", BankEnum.USER, 0, "1234", EPC));
        assertFalse(r.writeDataByEPC(PWD, BankEnum.USER, 0, "1234", null));
        assertFalse(r.eraseDataByEPC("", BankEnum.USER, 0, 1, EPC));
        assertFalse(r.eraseDataByEPC(PWD, BankEnum.USER, 0, 1, ""));
        assertEquals(calls, UHFApi.calls);
    }

    @Test
    public void readMaxFromSingleTagGivesJustTheRepliedBytes() {
        r.open(UHFCrcFlagEnum.USE);
        assertEquals("E2801105", r.readMaxDataFromSingleTag(PWD, BankEnum.TID, 0, 2).getData());
        assertEquals(510, r.readMaxDataByEPC(PWD, BankEnum.USER, 0, 255, EPC).length());
        assertEquals(510, r.readMaxDataFromSingleTag(PWD, BankEnum.USER, 0, 255).getData().length());
    }

    @Test
    public void codesFrequencyPowerAndEpc() {
        assertEquals("03FCAA", r.generateLockCode(HOLD, LOCK, LOCK, LOCK, LOCK));
        assertEquals("0FFD55", r.generateLockCode(PUNLOCK, PUNLOCK, PUNLOCK, PUNLOCK, PUNLOCK));
        assertEquals("0F0300", r.generateLockCode(PLOCK, UNLOCK, HOLD, HOLD, HOLD));
        // The test expects the dashes removed, the first group dropped and the letters
        // upper-cased.
        assertEquals("E2001234", r.convertUiiToEPC("3000-e200-1234"));

        r.open(UHFCrcFlagEnum.USE);
        r.setFrequency((byte) 0, (byte) 0, new byte[]{0x71, 0x44}, (byte) 10, (byte) 2, (byte) 0);
        assertEquals("906.200~907.100MHz", r.getFrequency());
        r.setFrequency((byte) 0, (byte) 0, new byte[]{0x71, 0x41}, (byte) 2, (byte) 1, (byte) 0);
        assertEquals("906.050~906.100MHz", r.getFrequency());
        // The call reports success, but the power still reads 24.
        assertTrue(r.setPower(30));
        assertEquals(24, r.getPower());
        assertTrue(r.setRegister(0x10, 2, "ABCD"));
        assertEquals("ABCD", r.getRegister(0x10, 2));
    }
}
