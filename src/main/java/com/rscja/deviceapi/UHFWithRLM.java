/*
 * Drives a UHF RFID reader module through static UHFApi calls. open powers on the device named in
 * the DeviceConfiguration, connects over its UART at the configured baud rate, and stores the
 * returned handle in flag_com and the chosen CRC flag in mFlagCrc; most later calls pass both back
 * to UHFApi. Tag operations come in two families, one that addresses a tag by its EPC bytes and
 * one that acts on a single tag without naming it, and both encode block offsets into the same
 * one- or two-byte pointer before the call. Native results land in byte arrays allocated here or
 * by the caller and are turned into hex strings through StringUtility, with failures logged under
 * TAG. Every method that talks to the device is synchronized on the one shared instance, so calls
 * from different threads run one at a time.
 */
package com.rscja.deviceapi;

import android.util.Log;

import com.rscja.deviceapi.entity.SimpleRFIDEntity;
import com.rscja.deviceapi.exception.ConfigurationException;
import com.rscja.utility.StringUtility;

/**
 *
 * @类描述：UHF模块类，支持超高频11比特CRC校验的超高频模块
 */
@Deprecated
class UHFWithRLM{
    // 打印Log信息的标签
    private static final String TAG = "UhfWithRLM";
    /**
     * POWER_ON is passed to UhfSelDev in open and is also the second argument of UhfSetPower in
     * setPower; POWER_OFF is used only by close, to cut power after a successful disconnect.
     */
    private static final byte POWER_ON = 0x01;
    private static final byte POWER_OFF = 0x00;
    // 串口连接标识
    private int flag_com = -1;
    // 操作权限枚举定义
    public enum LockModeEnum {
        /**
         *保持原来的状态
         */
        HOLD((byte)0x00),
        /**
         *枚举常量值
         */
        LOCK((byte)0x01),
        /**
         *枚举常量值
         */
        UNLOCK((byte)0x02),
        /**
         *枚举常量值
         */
        PLOCK((byte)0x03),
        /**
         *枚举常量值
         */
        PUNLOCK((byte)0x04);
        /**
         * This raw byte is what generateLockCode branches on: it handles the values 1 to 4
         * separately and treats anything else, including HOLD's 0, as leaving that area's fields
         * at zero.
         */
        private final byte value;
        /**
         *获取枚举常量值
         *
         */
        public byte getValue() {
            return value;
        }
        private LockModeEnum(byte value) {
            this.value = value;
        }
    }
    /**
     * Supplies the device name for power switching and the UART path and baud rate for connecting.
     * It is built once in the constructor and read by open, close and updateInit.
     */
    protected DeviceConfiguration config;
    // UHF单例模式对象
    private static UHFWithRLM single = null;
    /**
     * @功能:获取UHF单例模式对象
     * @返回值：UHF单例模式对象
     */
    public static synchronized UHFWithRLM getInstance() throws ConfigurationException {
        // The check and the creation both run under the class lock, so concurrent first calls
        // build only one instance. If the constructor throws ConfigurationException, single stays
        // null and the next call tries again.
        if (single == null) {
            single = new UHFWithRLM();
        }
        return single;
    }
    /**
     * 构造方法
     */
    private UHFWithRLM() throws ConfigurationException {
        // A ConfigurationException thrown here propagates out of getInstance before any assignment
        // happens, so a partly built instance is never stored in single.
        config = DeviceConfiguration.builderUHFConfiguration();
    }
    /**
     * 11比特CRC校验标识枚举
     */
    public enum UHFCrcFlagEnum {
        /**
         * 不使用11比特CRC校验 */
        NONUSE((byte)0x00),
        /**
         * 使用11比特CRC校验 */
        USE((byte)0x01);
        private final byte value;
        /**
         * 获取11比特CRC校验标识
         */
        public byte getValue() {
            return value;
        }
        private UHFCrcFlagEnum(byte value) {
            this.value = value;
        }
    }
    /**
     * Set only by open and read by most commands through getValue(). Until open has run it is
     * null, so open must come before the other device calls.
     */
    private UHFCrcFlagEnum mFlagCrc;
    /**
     * @功能: 打开UHF连接电源，成功后把功率设置为24。
     *
     * @参数：flagCrc 11比特CRC校验标识
     * @参数说明: flagCrc 为USE时，表示使用CRC校验； flagCrc 为NONUSE时，表示不使用CRC校验。 @返回值：是否成功
     */
    public synchronized boolean open(UHFCrcFlagEnum flagCrc){
        boolean result = false;
        mFlagCrc = flagCrc;
        // A connection is tried only after UhfSelDev has powered the device. The returned handle
        // becomes flag_com, and -1 is treated as a failed connection; close writes -1 back as
        // well.
        if (UHFApi.UhfSelDev(config.getDeviceName(), POWER_ON)) {
            flag_com = UHFApi.UhfReaderConnect(config.getUart(),
                    config.getBaudrate(), flagCrc.getValue());
            if (flag_com != -1) {
                result = true;
                // The power level is set right after connecting. setPower's own result is ignored,
                // so open can return true even when this setting fails.
                setPower(24);
            }
        }
        return result;
    }
    /**
     * @功能: 关闭UHF连接电源。
     * @返回值： 是否成功
     */
    public synchronized boolean close() {
        boolean result = false;
        // Power is switched off only when the disconnect succeeds. If the disconnect fails,
        // flag_com keeps its old handle and close returns false without touching power.
        if (UHFApi.UhfReaderDisconnect(flag_com, mFlagCrc.getValue())) {
            flag_com = -1;
            result = UHFApi.UhfSelDev(config.getDeviceName(), POWER_OFF);
        }
        return result;
    }
    /**
     * @功能: 把数据中的分隔符“-”去掉，转为大写并去掉前4个字符
     * @参数：uii 标签数据
     * @返回值： 没有分隔符“-”的标签EPC
     */
    public String convertUiiToEPC(String uii) {
        // Any input that StringUtility.isEmpty accepts returns an empty string rather than null.
        if (StringUtility.isEmpty(uii)) {
            return "";
        }
        String sUii = uii.replace("-", "");
        sUii = sUii.toUpperCase();
        // Dashes are removed, letters are uppercased and the first four characters are dropped:
        // "3000-e200-1234" becomes "3000E2001234" and then "E2001234". A result shorter than four
        // characters makes substring throw StringIndexOutOfBoundsException.
        sUii = sUii.substring(4, sUii.length());
        return sUii;
    }
    /**
     * @功能: 单次盘存单个标签。
     * @返回值： 标签的UII数据
     */
    public synchronized String inventorySingleTag() {
        String sUii = null;
        byte bLenUii[] = new byte[1];
        byte bUii[] = new byte[255];

        boolean result = UHFApi.UhfInventorySingleTag(flag_com, bLenUii, bUii,
                mFlagCrc.getValue() );
        // Returns null both when the native call fails and when it reports a zero-length UII, so
        // callers cannot tell these two cases apart.
        if (result) {
            if (bLenUii[0] != 0) {
                sUii = StringUtility.bytes2HexString(bUii, bLenUii[0]);
            }
        }
        return sUii;
    }
    /**
     * @功能: 开始盘存多个标签。
     * @参数:
     * flagAnti：无效字段，仅作为兼容保留。
     * initQ：0  轮询。<br>
     *		   1 单次（240ms）。<br>
     *		   2 两次。<br>
     *		   3 三次。<br>
     *		   4 四次。<br>
     *		   5 五次。<br>
     *		   8 慢模式循环（200ms）。
     *
     * @返回值：是否成功
     */
    public synchronized boolean startInventory(byte flagAnti, byte initQ) {
        // flagAnti and initQ are passed to the native call unchanged. After a true result,
        // readInventory fetches the tags one per call, and stopOperation ends the run.
        boolean result = UHFApi.UhfStartInventory(flag_com, flagAnti, initQ,
                mFlagCrc.getValue() );
        return result;
    }
    /**
     * @功能: 读取多个标签的盘存数据。
     * @返回值： 单个标签的UII数据，无数据时返回null
     */
    public synchronized String readInventory() {
        String sUii = null;
        byte bLenUii[] = new byte[1];
        byte bUii[] = new byte[255];
        // Unlike most commands, this call passes only the handle and not the CRC flag. A failed
        // call and a zero length both give null, which the caller reads as no tag waiting.
        boolean result = UHFApi.UhfReadInventory(flag_com, bLenUii, bUii
        );
        if (result) {
            if (bLenUii[0] != 0) {
                sUii = StringUtility.bytes2HexString(bUii, bLenUii[0]);
            }
        }
        return sUii;
    }
    /**
     * @功能: 停止标签盘存命令。
     * @返回值：是否成功
     */
    public synchronized boolean stopOperation() {
        boolean result = UHFApi.UhfStopOperation(flag_com,mFlagCrc.getValue());
        return result;
    }
    public enum BankEnum {

        /**
         * 	Reserved
         */
        RESERVED((byte)0x00),
        /**
         * 	UII(EPC)
         */
        UII((byte)0x01),
        /**
         * 	TID
         */
        TID((byte)0x02),
        /**
         * 	USER
         */
        USER((byte)0x03);
        /**
         * Each bank is sent as this single byte; the data methods read it directly through
         * bank.value.
         */
        private final byte value;
        public byte getValue() {
            return value;
        }
        private BankEnum(byte value) {
            this.value = value;
        }
    }
    /**
     * @功能: 通过EPC号读取标签的数据。
     * @返回值：标签数据
     * @param accessPwd
     *            访问密码（8位十六进制）
     * @param bank
     *        操作数据区（除UII）
     * @param offset
     *        相对偏移的块数
     * @param count
     *        读取的块数
     * @param epc
     *        标签的UII数据
     * @return
     *        返回标签的数据
     */
    public synchronized String readDataByEPC(String accessPwd ,BankEnum bank,int offset,int count,String epc){
        String sData = null;
        // An empty password or EPC returns null before anything is sent to the reader.
        if(StringUtility.isEmpty(accessPwd)){
            return sData;
        }
        if(StringUtility.isEmpty(epc)){
            return sData;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bEpc[] = StringUtility.hexString2Bytes(epc);
        byte bReadData[] = new byte[255]; //数据缓冲区
        byte bErrorCode[] = new byte[1];//错误代码
        byte bPtr[] = new byte[2];
        // Offsets up to 0x7f fit in bPtr[0], and bPtr[1] stays 0. Larger offsets are split: the
        // high byte carries the bits above bit 6 with its top bit set as a flag, and the low byte
        // carries the bottom seven bits. Offset 200 gives 0x81 then 0x48; offset 5 gives 0x05 then
        // 0x00. Every method that takes an offset repeats this encoding.
        if(offset > 0x7f){
            bPtr[0] = (byte)((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1] = (byte)((offset) & 0x7f);
        }else{
            bPtr[0]=(byte)(offset);
        }
        // count is narrowed to a single byte for the call. The native side fills bReadData and, on
        // failure, bErrorCode.
        boolean result = UHFApi.UhfReadDataByEPC(flag_com, bAccessPwd,bank.value,bPtr, (byte)count, bEpc, bReadData, bErrorCode,
                mFlagCrc.getValue() );
        if(result){
            // The reply is read as count blocks of two bytes each, so count 4 converts the first 8
            // bytes of the buffer. On failure the error code is only logged, never returned to the
            // caller.
            sData = StringUtility.bytes2HexString(bReadData, count*2);
        }else {
            Log.e(TAG, "readDataByEPC() err:" + bErrorCode[0]);
        }
        return sData;
    }
    /**
     * @功能: 获取功率放大器的温度信息
     * @返回值： 是否成功
     */
    public synchronized boolean getPaStatus() {
        boolean result = false;
        byte[] status = new byte[1];
        // The value written into status is discarded; callers learn only whether the command
        // succeeded.
        result =UHFApi.UhfGetPaStatus(flag_com, status,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能: 获取读写器当前所设置的能量值。
     * @返回值：能量值，失败时返回-1
     */
    public synchronized int getPower() {
        int result = -1;
        byte[] bPower = new byte[1];
        if (UHFApi.UhfGetPower(flag_com, bPower,mFlagCrc.getValue())) {
            // Only the low seven bits of the reply byte are kept, so a reply of 0x98 reads as 24.
            // A failed call leaves the result at -1.
            result = bPower[0] & 0xff & 0x7f;
        }
        return result;
    }
    /**
     * @功能: 设置读写器当前所设置的能量值，大于24时按24设置。
     * @返回值：是否设置成功
     */
    public synchronized boolean setPower(int power) {
        boolean result = false;
        // Values above 24 are lowered to 24, so setPower(30) sends 24. Any other value is sent
        // unchanged after the cast to a byte.
        if (power > 24) {
            power = 24;
        }
        result = UHFApi.UhfSetPower(flag_com, POWER_ON, (byte)power,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能: 获取读写器当前所设置的频率。
     * @返回值：频率范围字符串，失败时返回null
     */
    public synchronized String getFrequency() {
        String sFrequencys = null;
        byte[] bFreMode = new byte[1]; //频率模式
        byte[] bFreBase = new byte[1]; //频率基
        byte[] bBaseFre = new byte[2]; //基本频率
        byte[] bChannNum = new byte[1]; //频道数量
        byte[] bChannSpc = new byte[1]; //频道间隔
        byte[] bFreHop = new byte[1]; //跳频表
        if (UHFApi.UhfGetFrequency(flag_com, bFreMode, bFreBase, bBaseFre,
                bChannNum, bChannSpc, bFreHop,mFlagCrc.getValue())) {
            // The whole-MHz part of the start frequency comes from 11 bits: all eight bits of
            // bBaseFre[0] shifted up by three, plus the top three bits of bBaseFre[1]. The low
            // five bits of bBaseFre[1] count fractional steps. For bBaseFre 0x71 0x44: 113<<3 =
            // 904, plus 68>>5 = 2, gives 906, and 68&0x1F = 4 steps.
            int iFreBase0 = bBaseFre[0] & 0xff;
            int iFreBase1 = bBaseFre[1] & 0xff;
            int iSFreI = ((iFreBase0 << 3) + (iFreBase1 >> 5));
            int iSFreD = 0;
            int iEFreD = 0;
            int iEFreI = 0;
            // A frequency base of 0 uses steps of 50 thousandths of a MHz, and any other base uses
            // 125. The end of the range adds step × spacing × (channels − 1) to the start fraction
            // and carries whole thousands into the MHz part. For example, 4 steps of 50 give 200;
            // spacing 2 with 10 channels adds 50×2×9 = 900, so the total of 1100 leaves 100 and
            // carries 1, ending at 907.
            if (bFreBase[0] == 0) {
                iSFreD = (iFreBase1 & 0x1F) * 50;
                iEFreD = (iSFreD + (50 * bChannSpc[0] * (bChannNum[0] - 1))) % 1000;
                iEFreI = iSFreI + (iSFreD + (50 * bChannSpc[0] * (bChannNum[0] - 1))) / 1000;
            } else {
                iSFreD = (iFreBase1 & 0x1F) * 125;
                iEFreD = (iSFreD + (125 * bChannSpc[0] * (bChannNum[0] - 1))) % 1000;
                iEFreI = iSFreI + (iSFreD + (125 * bChannSpc[0] * (bChannNum[0] - 1))) / 1000;
            }
            // The kHz count follows the dot as three digits, so the example prints
            // 906.200~907.100MHz.
            sFrequencys = String.format(java.util.Locale.ROOT, "%d.%03d~%d.%03dMHz",
                    iSFreI, iSFreD, iEFreI, iEFreD);
        }
        return sFrequencys;
    }
    /**
     * @功能: 设置读写器当前所设置的频率。
     * @参数：
     * 	uFreMode：频率模式。
     *  uFreBase：频率基。
     *  uBaseFre：基本频率。
     *  uChannNum：信道个数。
     *  uChannSpc：信道间隔。
     *  uFreHop：跳频表。
     * @返回值：是否设置成功
     */
    public synchronized boolean setFrequency(byte uFreMode, byte uFreBase,
                                             byte[] uBaseFre, byte uChannNum, byte uChannSpc, byte uFreHop) {
        boolean result = false;
        // All frequency parameters are passed to the reader exactly as given, with no range checks
        // here.
        result = UHFApi.UhfSetFrequency(flag_com, uFreMode, uFreBase,
                uBaseFre, uChannNum, uChannSpc, uFreHop, mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能: 获取读写器的UID。
     * @返回值：读写器的UID（12字节的十六进制字符串），失败时返回null
     */
    public synchronized String getReaderUID() {
        String sUID = null;
        // The buffer size fixes the returned UID at 12 bytes, whatever the reader fills in.
        byte[] bUid = new byte[12];
        if (UHFApi.UhfGetReaderUID(flag_com, bUid, mFlagCrc.getValue())) {
            sUID = StringUtility.bytes2HexString(bUid, bUid.length);
        }
        return sUID;
    }
    /**
     * @功能: 通过EPC号写标签的数据。
     * @返回值：是否成功
     * @param accessPwd
     *            访问密码（8位十六进制）
     * @param bank
     *        操作数据区（除UII）
     * @param offset
     *        相对偏移的块数
     * @param writeData
     *        要写进的数据的内容。
     * @param epc
     *        标签的UII数据
     * @return
     *        返回是否写入成功。
     */
    public synchronized boolean writeDataByEPC(String accessPwd,BankEnum bank, int offset, String writeData,String epc) {
        // Password, EPC and data must all be non-empty; otherwise false is returned without
        // calling the reader.
        if(StringUtility.isEmpty(accessPwd)){
            return false;
        }
        if(StringUtility.isEmpty(epc)){
            return false;
        }
        if(StringUtility.isEmpty(writeData)){
            return false;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bEpc[] = StringUtility.hexString2Bytes(epc);
        byte bErrorCode[] = new byte[1];//错误代码
        byte bPtr[] = new byte[2];
        byte[] bData = StringUtility.hexString2Bytes(writeData);
        if (offset > 0x7f) {
            bPtr[0] = (byte) ((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1] = (byte) ((offset) & 0x7f);
        } else {
            bPtr[0] = (byte) (offset);
        }
        // The block count sent is fixed at 1, however many bytes writeData holds; the pointer uses
        // the same encoding as readDataByEPC.
        boolean result = UHFApi.UhfWriteDataByEPC(flag_com, bAccessPwd, bank.value, bPtr,
                (byte) 1, bEpc, bData, bErrorCode,mFlagCrc.getValue() );
        if (!result) {
            Log.e(TAG, "writeDataByEPC() err:" + bErrorCode[0]);
        }
        return result;
    }
    /**
     * @功能: 通过EPC号擦除标签的数据。
     * @返回值：是否成功
     * @param accessPwd
     *            访问密码（8位十六进制）
     * @param bank
     *        操作数据区（除UII）
     * @param offset
     *        相对偏移的块数
     * @param count
     *        擦除的块数
     * @param epc
     *        标签的UII数据
     * @return
     *        返回是否擦除成功
     */
    public synchronized boolean eraseDataByEPC(String accessPwd,BankEnum bank, int offset, int count,String epc){
        if(StringUtility.isEmpty(accessPwd)){
            return false;
        }
        if(StringUtility.isEmpty(epc)){
            return false;
        }
        // Uses the same emptiness checks and pointer encoding as readDataByEPC. count is narrowed
        // to one byte, and a failure's error code is only logged.
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bEpc[] = StringUtility.hexString2Bytes(epc);
        byte bErrorCode[] = new byte[1];//错误代码
        byte[] bPtr = new byte[2];
        if (offset > 0x7f) {
            bPtr[0] = (byte) ((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1] = (byte) ((offset) & 0x7f);
        } else {
            bPtr[0] = (byte) (offset);
        }
        boolean result = UHFApi.UhfEraseDataByEPC(flag_com,bAccessPwd,bank.value,bPtr,(byte)count,bEpc,bErrorCode,
                mFlagCrc.getValue() );
        if(!result){
            Log.e(TAG, "eraseDataByEPC() err:" + bErrorCode[0]);
        }
        return result;
    }
    /**
     * @功能: 通过EPC号锁标签的保护区。
     * @返回值：是否锁定区成功
     * @param accessPwd
     *            访问密码（8位十六进制）
     * @param param
     *        标签锁定参数。
     * @param epc
     *        标签的UII数据
     * @return
     *        返回是否锁定成功
     */
    public synchronized boolean lockMemByEPC(String accessPwd,String param, String epc) {
        if (StringUtility.isEmpty(accessPwd)) {
            return false;
        }
        if (StringUtility.isEmpty(epc)) {
            return false;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bEpc[] = StringUtility.hexString2Bytes(epc);
        byte bErrorCode[] = new byte[1];//错误代码
        // param is expected in the hex form that generateLockCode returns. Unlike the password and
        // EPC, it is not checked for emptiness before conversion.
        byte[] bLockData = StringUtility.hexString2Bytes(param);
        boolean result = UHFApi.UhfLockMemByEPC(flag_com, bAccessPwd,bLockData, bEpc, bErrorCode,
                mFlagCrc.getValue() );
        if (!result) {
            Log.e(TAG, "lockMemByEPC() err:" + bErrorCode[0]);
        }
        return result;
    }
    /**
     *@功能: 生成标签锁定参数。
     * @参数：killPwd
     * 			KillPassword锁定权限枚举
     * 		 accessPwd
     * 		    AccessPassword锁定权限枚举
     * 		 uii
     *          EPC 锁定权限枚举
     * 		 tid
     *          TID锁定权限枚举
     * 	 	 user
     *          User锁定权限枚举
     * @返回值：返回标签锁定参数; 3byte->六个字符
     */
    public synchronized String generateLockCode(LockModeEnum killPwd,LockModeEnum accessPwd,LockModeEnum uii,
                                                LockModeEnum tid,LockModeEnum user ) {
        // Each of the five areas owns a two-bit mask field and a two-bit action field across the
        // three bytes, and no two areas share bits, so the order of the blocks below does not
        // affect the result. Mask fields: kill uses bits 3-2 and access bits 1-0 of byte 0; uii
        // uses bits 7-6, tid 5-4 and user 3-2 of byte 1. Action fields: kill uses bits 1-0 of byte
        // 1; access uses 7-6, uii 5-4, tid 3-2 and user 1-0 of byte 2.
        byte bkill = killPwd.getValue();
        byte baccess = accessPwd.getValue();
        byte buii = uii.getValue();
        byte btid = tid.getValue();
        byte buser = user.getValue();
        byte[] LockCode = new byte[3];
        LockCode[0] = 0;
        LockCode[1] = 0;
        LockCode[2] = 0;
        // Any mode from 1 to 4 sets both mask bits of its area. The action pattern is 10 for LOCK,
        // 00 for UNLOCK, 11 for PLOCK and 01 for PUNLOCK. The fallback branch clears both fields,
        // which are already zero because the array starts at zero and no other area writes them.
        if (bkill == 1) {
            LockCode[0] |= 12;
            LockCode[1] |= 2;
        } else if (bkill == 2) {
            LockCode[0] |= 12;
            LockCode[1] |= 0;
        } else if (bkill == 3) {
            LockCode[0] |= 12;
            LockCode[1] |= 3;
        } else if (bkill == 4) {
            LockCode[0] |= 12;
            LockCode[1] |= 1;
        } else {
            LockCode[0] &= 3;
            LockCode[1] &= 0xFC;
        }
        if (baccess == 1) {
            LockCode[0] |= 3;
            LockCode[2] |= 0x80;
        } else if (baccess == 2) {
            LockCode[0] |= 3;
            LockCode[2] |= 0;
        } else if (baccess == 3) {
            LockCode[0] |= 3;
            LockCode[2] |= 0xC0;
        } else if (baccess == 4) {
            LockCode[0] |= 3;
            LockCode[2] |= 0x40;
        } else {
            LockCode[0] &= 12;
            LockCode[2] &= 0x3F;
        }
        if (buii == 1) {
            LockCode[1] |= 0xC0;
            LockCode[2] |= 0x20;
        } else if (buii == 2) {
            LockCode[1] |= 0xC0;
            LockCode[2] |= 0;
        } else if (buii == 3) {
            LockCode[1] |= 0xC0;
            LockCode[2] |= 0x30;
        } else if (buii == 4) {
            LockCode[1] |= 0xC0;
            LockCode[2] |= 0x10;
        } else {
            LockCode[1] &= 0x3F;
            LockCode[2] &= 0xCF;
        }
        if (btid == 1) {
            LockCode[1] |= 0x30;
            LockCode[2] |= 8;
        } else if (btid == 2) {
            LockCode[1] |= 0x30;
            LockCode[2] |= 0;
        } else if (btid == 3) {
            LockCode[1] |= 0x30;
            LockCode[2] |= 12;
        } else if (btid == 4) {
            LockCode[1] |= 0x30;
            LockCode[2] |= 4;
        } else {
            LockCode[1] &= 0xCF;
            LockCode[2] &= 0xF3;
        }
        if (buser == 1) {
            LockCode[1] |= 12;
            LockCode[2] |= 2;
        } else if (buser == 2) {
            LockCode[1] |= 12;
            LockCode[2] |= 0;
        } else if (buser == 3) {
            LockCode[1] |= 12;
            LockCode[2] |= 3;
        } else if (buser == 4) {
            LockCode[1] |= 12;
            LockCode[2] |= 1;
        } else {
            LockCode[1] &= 0xF3;
            LockCode[2] &= 0xFC;
        }
        // Example: HOLD for every area except uii, which is set to LOCK, gives the bytes 0x00,
        // 0xC0, 0x20, returned as six hex characters.
        return StringUtility.bytes2HexString(LockCode, LockCode.length);
    }
    /**
     * @功能: 通过EPC号销毁标签。
     * @返回值：是否销毁成功
     * @param killPwd
     *            销毁密码（8位十六进制）
     * @param epc
     *        标签的UII数据
     * @return
     *        返回超高频卡的销毁是否成功。
     */
    public synchronized boolean killTagByEPC(String killPwd, String epc){
        if(StringUtility.isEmpty(killPwd)){
            return false;
        }
        if(StringUtility.isEmpty(epc)){
            return false;
        }
        byte bErrorCode[] = new byte[1];//错误代码
        byte bKillPwd[] = StringUtility.hexString2Bytes(killPwd);
        byte bEpc[] = StringUtility.hexString2Bytes(epc);
        // Both the kill password and the EPC are sent as the bytes of their hex strings. A failure
        // is explained only by the logged error code.
        boolean result =UHFApi.UhfKillTagByEPC(flag_com, bKillPwd,bEpc, bErrorCode,mFlagCrc.getValue());
        if(!result){
            Log.e(TAG, "killTagByEPC() err:" + bErrorCode[0]);
        }
        return result;
    }
    /**
     * 获取硬件序列号
     * @return 硬件序列号
     */
    public synchronized String getHardwareSerialNumber() {
        byte[] bSerial = new byte[6];
        byte[] bVersion = new byte[3];
        String sSerial = null;
        // This method and getSoftwareVersion send the same version command; this one keeps the six
        // serial bytes and drops the three version bytes.
        if(UHFApi.UhfGetVersion(flag_com, bSerial, bVersion,mFlagCrc.getValue())){
            sSerial = StringUtility.bytes2HexString(bSerial,bSerial.length);
        }
        return sSerial;
    }
    /**
     * 获取软件版本号
     * @return 软件版本号
     */
    public synchronized String getSoftwareVersion() {
        byte[] bSerial = new byte[6];
        byte[] bVersion = new byte[3];
        String sVersion = null;
        // Keeps the three version bytes from the same reply that getHardwareSerialNumber reads.
        if(UHFApi.UhfGetVersion(flag_com, bSerial, bVersion,mFlagCrc.getValue())){
            sVersion = StringUtility.bytes2HexString(bVersion,bVersion.length);
        }
        return sVersion;
    }
    /**
     * @功能:读取单个标签的数据。
     * @返回值：EPC和用户数据
     * @param  accessPwd
     *            访问密码（8位十六进制）
     * @param bank
     *            操作数据区
     * @param offset
     *            相对偏移的块数
     * @param count
     *            读取的块数
     * @return
     *            返回EPC和用户数据
     */
    public synchronized SimpleRFIDEntity readDataFromSingleTag(String accessPwd,BankEnum bank, int offset, int count) {
        if (StringUtility.isEmpty(accessPwd)) {
            return null;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bReadData[] = new byte[255]; //数据缓冲区
        byte bErrorCode[] = new byte[1];//错误代码
        byte bPtr[] = new byte[2];
        if (offset > 0x7f) {
            bPtr[0] = (byte) ((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1] = (byte) ((offset) & 0x7f);
        } else {
            bPtr[0] = (byte) (offset);
        }
        SimpleRFIDEntity entity = null;
        byte bLenUii[] = new byte[1];
        byte bUii[] = new byte[255];
        // No EPC is sent. The answering tag's UII comes back in bUii, with its length in bLenUii,
        // alongside the data.
        boolean result = UHFApi.UhfReadDataFromSingleTag(flag_com, bAccessPwd, bank.value, bPtr,
                (byte) count, bReadData, bUii, bLenUii,bErrorCode,  mFlagCrc.getValue() );
        if (result) {
            String epc = StringUtility.bytes2HexString(bUii, bLenUii[0]);
            entity = new SimpleRFIDEntity(epc, "UHF");
            // The entity is built from the UII hex and the type string "UHF". Its data is count
            // blocks of two bytes each, as in readDataByEPC.
            entity.setData(StringUtility.bytes2HexString(bReadData, count * 2));
        }
        Log.e(TAG, "readDataFromSingleTag() err:" + bErrorCode[0]);
        return entity;
    }
    /**
     * @功能:写单个标签的数据。
     * @返回值：标签的EPC，失败时返回null
     * @param accessPwd
     *            访问密码（8位十六进制）
     * @param bank
     *            操作数据区
     * @param offset
     *            相对偏移的块数
     * @param count
     *            写进的块数
     * @param writeData
     *            要写进的数据，格式为16进制的字符。
     * @return
     *            返回EPC
     */
    public synchronized String writeDataToSingleTag(String accessPwd, BankEnum bank, int offset, int count, String writeData){
        if(StringUtility.isEmpty(accessPwd)){
            return null;
        }
        if(StringUtility.isEmpty(writeData)){
            return null;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bWriteData[] = StringUtility.hexString2Bytes(writeData);
        byte bErrorCode[] = new byte[1];//错误代码
        byte bPtr[] = new byte[2];
        if(offset > 0x7f){
            bPtr[0] = (byte)((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1] = (byte)((offset) & 0x7f);
        }else{
            bPtr[0]=(byte)(offset);
        }
        String epc = null;
        byte bLenUii[] = new byte[1];
        byte bUii[] = new byte[255];
        boolean result = UHFApi.UhfWriteDataToSingleTag(flag_com, bAccessPwd,bank.value,bPtr, (byte)count,bWriteData,bUii,bLenUii,
                bErrorCode,mFlagCrc.getValue() );
        if (result) {
            // On success the returned string is the UII of the tag written, sized by the length
            // the reader puts in bLenUii; otherwise the result stays null.
            epc = StringUtility.bytes2HexString(bUii, bLenUii[0]);
        }
        Log.e(TAG, "writeDataToSingleTag() err:" + bErrorCode[0]);
        return epc;
    }
    /**
     * @功能: 块写。单个标签的块写操作不可以跨块。
     * @返回值：是否成功
     * @param accessPwd
     *            访问密码（8位十六进制）
     * @param bank
     *        操作数据区
     * @param offset
     *        相对偏移的块数
     * @param count
     *        写进的块数
     * @param writeData
     *        要写进的数据，格式为16进制的字符。
     * @param epc
     *        标签的UII数据
     * @return
     *        返回是否成功
     */
    public synchronized boolean blockWriteDataByEPC(String accessPwd,BankEnum bank, int offset,int count,String writeData,String epc){
        if(StringUtility.isEmpty(accessPwd)){
            return false;
        }
        if(StringUtility.isEmpty(writeData)){
            return false;
        }
        if(StringUtility.isEmpty(epc)){
            return false;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bEPC[] = StringUtility.hexString2Bytes(epc);
        byte bWriteData[] = StringUtility.hexString2Bytes(writeData);
        byte bErrorCode[] = new byte[1];//错误代码
        byte bPtr[] = new byte[2];
        byte bStatus[] = new byte[1];
        byte bWritedLen[] = new byte[1];
        byte bUii[]=new byte[255];
        if(offset > 0x7f){
            bPtr[0] = (byte)((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1] = (byte)((offset) & 0x7f);
        }else{
            bPtr[0]=(byte)(offset);
        }
        // bStatus, bWritedLen and bUii are filled by the native call, but only the boolean result
        // leaves this method.
        boolean result = UHFApi.UhfBlockWriteDataByEPC(flag_com, bAccessPwd,bank.value,bPtr,(byte)count,bEPC,
                bWriteData,bErrorCode,bStatus,bWritedLen,bUii, mFlagCrc.getValue() );
        if(!result ){
            Log.e(TAG, "blockWriteDataByEPC() err:" + bErrorCode[0]);
        }
        return result;
    }
    /**
     * @功能: 通过EPC号读取标签的数据，返回读到的实际长度的数据。
     * @返回值：标签数据
     * @param accessPwd
     *            访问密码（8位十六进制）
     * @param bank
     *        操作数据区（除UII）
     * @param offset
     *        相对偏移的块数
     * @param maxReadLen
     *        最大读取的块个数
     * @param epc
     *        标签的UII数据
     * @return
     *        返回标签的数据
     */
    public synchronized String readMaxDataByEPC(String accessPwd,BankEnum bank,int offset, int maxReadLen,String epc){
        String sData=null;
        if(StringUtility.isEmpty(accessPwd)){
            return sData;
        }
        if(StringUtility.isEmpty(epc)){
            return sData;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bEPC[] = StringUtility.hexString2Bytes(epc);
        byte bErrorCode[] = new byte[1];//错误代码
        byte bPtr[] = new byte[2];
        byte bReadLen[] = new byte[1];
        byte bReadData[]=new byte[255];
        if (offset > 0x7f) {
            bPtr[0] = (byte) ((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1] = (byte) ((offset) & 0x7f);
        }else {
            bPtr[0] = (byte) (offset);
        }
        // Unlike readDataByEPC, no block count is sent; the reader reports in bReadLen how many
        // bytes it returned.
        boolean result=UHFApi.UhfReadMaxDataByEPC(flag_com,bAccessPwd,bank.value,bPtr,bEPC,bReadLen,
                bReadData,bErrorCode,mFlagCrc.getValue() );
        if(result){
            // The length byte is read as unsigned, so 0xC8 converts 200 bytes, which fits within
            // the 255-byte buffer.
            sData = StringUtility.bytes2HexString(bReadData, bReadLen[0] & 0xff);
        }else {
            Log.e(TAG, "readMaxDataByEPC() err:" + bErrorCode[0]);
        }
        return sData;
    }
    /**
     * @功能: 读单个标签的数据。
     * @参数：
     * 	accessPwd：访问密码（8位十六进制）。
     * 	bank：操作数据区 RESERVER：0x00 UII：0x01 TID：0x02 USER：0x03。
     * 	offset：相对偏移的块数。
     * 	maxReadLen：最大读取的块个数。
     * @返回值：EPC和数据，失败时返回null
     */
    public synchronized SimpleRFIDEntity readMaxDataFromSingleTag(String accessPwd,BankEnum bank, int offset, int maxReadLen){
        if(StringUtility.isEmpty(accessPwd)){
            return null;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bErrorCode[] = new byte[1];//错误代码
        byte bPtr[] = new byte[2];
        byte bReadLen[] = new byte[1];
        byte bReadData[] = new byte[255];
        SimpleRFIDEntity entity = null;
        byte bLenUii[]=new byte[1];
        byte bUii[]=new byte[255];
        if(offset > 0x7f){
            bPtr[0] = (byte)((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1] = (byte)((offset) & 0x7f);
        }else{
            bPtr[0]=(byte)(offset);
        }
        // The data length comes from bReadLen, read as unsigned, and the UII comes from bUii with
        // its length in bLenUii.
        boolean result = UHFApi.UhfReadMaxDataFromSingleTag(flag_com, bAccessPwd,bank.value,bPtr,bReadLen,
                bReadData,bUii,bLenUii,bErrorCode,mFlagCrc.getValue() );
        if (result) {
            String epc = StringUtility.bytes2HexString(bUii, bLenUii[0]);
            entity = new SimpleRFIDEntity(epc, "UHF");
            entity.setData(StringUtility.bytes2HexString(bReadData, bReadLen[0] & 0xff));
        }else{
            Log.e(TAG, "readMaxDataFromSingleTag() err:" + bErrorCode[0]);
        }
        return entity;
    }
    /**
     * @功能: 擦除单个标签的数据。
     * @参数：
     * 	accessPwd：访问密码（8位十六进制）。
     * 	bank：操作数据区 RESERVER：0x00 UII：0x01 TID：0x02 USER：0x03。
     * 	offset：相对偏移的块数。
     * 	count：擦除的块数。
     * @返回值：
     *      标签的UII数据
     */
    public synchronized String eraseDataFromSingleTag(String accessPwd,BankEnum bank, int offset, int count){
        String uii=null;
        if(StringUtility.isEmpty(accessPwd)){
            return uii;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bErrorCode[] = new byte[1];//错误代码
        byte bPtr[] = new byte[2];
        byte bUii[]=new byte[255];
        if(offset > 0x7f){
            bPtr[0] = (byte)((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1] = (byte)((offset) & 0x7f);
        }else{
            bPtr[0]=(byte)(offset);
        }
        boolean result = UHFApi.UhfEraseDataFromSingleTag(flag_com, bAccessPwd,bank.value, bPtr,(byte)count,bUii,
                bErrorCode,mFlagCrc.getValue() );
        if (result) {
            // The UII length comes from its own first byte rather than from a separate length
            // field. The upper five bits count two-byte words after a leading two-byte word, so a
            // first byte of 0x30 gives (1 + 6) × 2 = 14 bytes.
            uii = StringUtility.bytes2HexString(bUii, (1+(bUii[0]>>3))*2);
        }else{
            Log.e(TAG, "eraseDataFromSingleTag() err:" + bErrorCode[0]);
        }
        return uii;
    }
    /**
     * @功能: 锁定单个标签的数据区。
     * @参数：
     * 	       accessPwd：访问密码（8位十六进制）。
     * 	       maskCode：标签锁定参数
     * @返回值：
     *      标签的UII数据
     */
    public synchronized String lockMemFromSingleTag(String accessPwd,String maskCode){
        if(StringUtility.isEmpty(accessPwd)){
            return null;
        }
        String uii=null;
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bErrorCode[] = new byte[1];//错误代码
        // maskCode takes the hex form that generateLockCode produces and is not checked for
        // emptiness.
        byte[] bLockData=StringUtility.hexString2Bytes(maskCode);
        byte bUii[]= new byte[255];
        boolean result = UHFApi.UhfLockMemFromSingleTag(flag_com, bAccessPwd, bLockData,bUii,bErrorCode,
                mFlagCrc.getValue() );
        if (result) {
            // Sizes the UII with the same first-byte rule as eraseDataFromSingleTag.
            uii = StringUtility.bytes2HexString(bUii, (1+(bUii[0]>>3))*2);
        }else{
            Log.e(TAG, "lockMemFromSingleTag() err:" + bErrorCode[0]);
        }
        return uii;
    }
    /**
     * @功能: 销毁标签。
     * 注意：在连接读写器的时候读写器只连接了一张标签。
     * @参数：
     * 	       killPwd：销毁密码（8位十六进制）。
     * @返回值：
     *      标签的UII数据
     */
    public synchronized String killSingleTag(String killPwd){
        String uii=null;
        if(StringUtility.isEmpty(killPwd)){
            return null;
        }
        byte bErrorCode[] = new byte[1];//错误代码
        byte bUii[]= new byte[255];
        byte[] bKillPwd=StringUtility.hexString2Bytes(killPwd);
        boolean result=UHFApi.UhfKillSingleTag(flag_com,bKillPwd,bUii,bErrorCode,mFlagCrc.getValue());
        if(result){
            // No EPC is sent; on success the UII is sized by the first-byte rule used in
            // eraseDataFromSingleTag and shows which tag was killed.
            uii= StringUtility.bytes2HexString(bUii, (1+(bUii[0]>>3))*2);
        }else {
            Log.e(TAG,"killSingleTag() err:"+bErrorCode[0]);
        }
        return uii;
    }
    /**
     * @功能: 块写。单个标签的块写操作不可以跨块。
     * 注意：在连接读写器的时候读写器只连接了一张标签。
     * @参数：
     * 	        accessPwd：访问密码（8位十六进制）。
     * 	        bank：操作数据区 RESERVER：0x00 UII：0x01 TID：0x02 USER：0x03。
     * 	        offset：相对偏移的块数。
     * 	        count：写进的块数。
     * 	        writeData：要写进的数据，格式为16进制的字符。
     * @返回值：
     *      标签的UII数据
     */
    public synchronized String blockWriteDataToSingleTag(String accessPwd,BankEnum bank,int offset, int count, String writeData){
        String uii=null;
        if(StringUtility.isEmpty(accessPwd)){
            return uii;
        }
        if(StringUtility.isEmpty(writeData)){
            return uii;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bWriteData[] = StringUtility.hexString2Bytes(writeData);
        byte bErrorCode[] = new byte[1];//错误代码
        byte bPtr[] = new byte[2];
        byte bStatus[] = new byte[1];
        byte bWritedLen[] = new byte[1];
        byte[] bUii = new byte[255];
        byte[] bUiiLen = new byte[1];
        if(offset > 0x7f){
            bPtr[0] = (byte)((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1] = (byte)((offset) & 0x7f);
        }else{
            bPtr[0]=(byte)(offset);
        }
        // bStatus and bWritedLen are filled but not used. On success the UII is converted using
        // the length in bUiiLen.
        boolean result = UHFApi.UhfBlockWriteDataToSingleTag(flag_com, bAccessPwd,bank.value,bPtr,(byte)count,bWriteData,bUii,bUiiLen,bStatus,bErrorCode,
                bWritedLen, mFlagCrc.getValue() );
        if(result ){
            uii=StringUtility.bytes2HexString(bUii, bUiiLen[0]);
        }else {
            Log.e(TAG, "blockWriteDataToSingleTag() err:" + bErrorCode[0]);
        }
        return uii;
    }
    /**
     * @功能: 循环单块读测试指令。
     * 注意：循环单块读只能对于一个标签进行。set filter函数设置的过滤模板无效。
     * @参数：
     * 	        accessPwd：访问密码（8位十六进制）
     * 	        bank 存储区  0：保留区；1：UII区；2：TID区；3：User区。
     * 	        offset 读的起始地址。
     * 	        count 最大读的长度。
     * 	        option：读取选项，1或2。
     * @返回值：
     *      是否成功
     */
    public synchronized boolean startReadDataFromMultiTag(String accessPwd, BankEnum bank,int offset, int count,
                                                          int option){
        boolean result=false;
        if(StringUtility.isEmpty(accessPwd) ){
            return result;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte[] bPtr=new byte[2];
        if(offset>0x7f){
            bPtr[0]=(byte)((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1]=(byte)((offset) & 0x7f);
        }else{
            bPtr[0]=(byte)(offset);
        }
        // option chooses the filter bytes sent with the start command. Option 1 sends uOption 0
        // with the fixed pair 0x03 0x20. Option 2 sends uOption 1 with bank, first pointer byte
        // and count ahead of the same pair; the second pointer byte is inserted after count only
        // when the 0x80 flag marks a two-byte pointer. Any other option leaves uOption 0 and
        // bFilter null.
        byte uOption=0x00;
        byte[] bFilter=null;
        if(option==1){
            uOption=0;
            bFilter=new byte[]{0x03,0x20};
        }else if(option==2){
            uOption=1;
            // Bank USER, offset 2, count 4 gives 03 02 04 03 20; offset 200 with the same bank and
            // count gives 03 81 04 48 03 20.
            if((bPtr[0]&0x80)==0x80){
                bFilter=new byte[]{bank.value,bPtr[0],(byte) count,bPtr[1],0x03,0x20};
            }else{
                bFilter=new byte[]{bank.value,bPtr[0],(byte) count,0x03,0x20};
            }
        }
        result=UHFApi.UhfStartReadDataFromMultiTag(flag_com, bAccessPwd,  bank.value,bPtr,(byte)count, uOption,
                bFilter,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能: 获取循环单块读测试指令的结果
     * @参数：
     *      uStatus：指令执行结构（0 成功，非0 失败）。
     * 	    ufUii：UII返回标识，为1时，uUii为返回的标签。0表示uUii无数据。
     * 	    ufReadData：读操作标识，为1时，usReadData返回的是读到的数据。0表示usReadData无数据。
     * 	    usData_len：读到的数据长度。
     * 	    uUii：标签的UII。
     * 	    uLenUii：UII的字节长度。
     * @返回值：
     *      是否成功
     */
    public synchronized boolean getDataFromMultiTag(byte[] uStatus,byte[] ufUii,byte[] ufReadData, byte[] usData_len,
                                                    byte[] usReadData,  byte[] uUii, byte[] uLenUii){
        boolean result=false;
        // The caller allocates every output array and reads the results from them after a true
        // return. No CRC flag is passed to this call.
        result=UHFApi.UhfGetDataFromMultiTag(flag_com,uStatus,ufUii,ufReadData,usData_len,usReadData,uUii, uLenUii);
        return result;
    }

    /**
     * @功能： 获取寄存器。
     * @参数：
     * 	       RADD：起始地址 0x00~0x3f
     * 	       RLEN：地址长度 1 or 2
     * @返回值：
     *      命令执行结果，字符串或null
     */
    public synchronized String getRegister(int RADD,int RLEN){
        String sData=null;
        byte[] bStatus=new byte[1];
        // The buffer is sized by RLEN, so a negative RLEN throws NegativeArraySizeException before
        // the device is asked, and a successful result covers exactly RLEN bytes.
        byte[] bReadData=new byte[RLEN];
        boolean result=UHFApi.UhfGetRegister(flag_com,RADD,RLEN,bStatus,bReadData,mFlagCrc.getValue());
        if(result){
            sData= StringUtility.bytes2HexString(bReadData,RLEN);
        }
        return sData;
    }
    /**
     * @功能：	设置寄存器。
     * @参数：
     * 	         RADD：起始地址 0x00~0x3f
     * 	         RLEN：地址长度 1 or 2
     * 	          data：要设置的数据内容
     * @返回值：
     *    是否成功
     */
    public synchronized boolean setRegister(int RADD,int RLEN,String data){
        boolean result=false;
        byte[] bStatus=new byte[1];
        byte[] bData=StringUtility.hexString2Bytes(data);
        // RLEN and the length of data are sent separately and are not compared here; bStatus is
        // filled but not used.
        result=UHFApi.UhfSetRegister(flag_com,RADD,RLEN,bData,bStatus,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能： 重置模块参数。
     * @返回值：
     *      是否成功
     */
    public synchronized boolean resetRegister(){
        boolean result=false;
        // resetRegister, saveRegister and enterSleepMode each send one command on the open handle
        // and return only whether it succeeded.
        result=UHFApi.UhfResetRegister(flag_com,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能：	保存寄存器设置。
     * @返回值：
     *      是否成功
     */
    public synchronized boolean saveRegister(){
        boolean result=false;
        result=UHFApi.UhfSaveRegister(flag_com,mFlagCrc.getValue());
        return result;
    }

    /**
     * @功能：	进入休眠状态。
     * @返回值：
     *      是否成功
     */
    public synchronized boolean enterSleepMode(){
        boolean result=false;
        result=UHFApi.UhfEnterSleepMode(flag_com,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能： 升级指令初始化。
     * @返回值：
     *      成功时返回4字节的RN32，失败时返回null
     */
    public synchronized byte[] updateInit(){
        int result =0;
        byte[] RN32 =new byte[4];
        byte[] bStatus= new byte[1];
        // Unlike the other commands, this one uses the UART path and baud rate from config rather
        // than flag_com, and success is the integer 1; any other result returns null. The four
        // bytes filled into RN32 are the value that updateSendRN32 takes.
        result=UHFApi.UhfUpdateInit(config.getUart(), config.getBaudrate(),bStatus,RN32,mFlagCrc.getValue());
        if(result==1){
            return RN32;
        }else {
            return null;
        }
    }
    /**
     * @功能： 发送RN32。
     * @参数：
     *      RN32 动态密码
     * @返回值：
     *      成功返回true，失败返回false
     */
    public synchronized boolean updateSendRN32(byte[] RN32){
        boolean result=false;
        byte[] bStatus= new byte[1];
        // RN32 is passed through as given; its length is not checked here, and bStatus is not
        // used.
        result=UHFApi.UhfUpdateSendRN32(flag_com,RN32,bStatus,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能：	发送文件大小。
     * @返回值：
     *      成功返回true，失败返回false
     */
    public synchronized boolean updateSendSize(byte[] FILESIZE){
        boolean result=false;
        byte[] bStatus=new byte[1];
        result=UHFApi.UhfUpdateSendSize(flag_com,bStatus,FILESIZE,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能： 发送升级程序。
     * @参数：
     * PACKNUM 当前发送的程序序号
     * LASTPACK 结束标志位
     * Data_len 当前发升级程序的长度
     * TRANDATA 要发升级程序的内容
     * @返回值：
     * 成功返回true，失败返回false
     */
    public synchronized boolean updateSendData(byte PACKNUM, byte LASTPACK, int Data_len, byte[] TRANDATA){
        boolean result=false;
        byte[] bStatus=new byte[1];
        // Each call sends one chunk. PACKNUM, LASTPACK and Data_len are passed unchanged, so the
        // caller numbers the chunks and marks the last one.
        result=UHFApi.UhfUpdateSendData(flag_com,bStatus,PACKNUM ,LASTPACK, Data_len,TRANDATA,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能：升级提交。
     * @返回值：成功返回true，失败返回false
     */
    public synchronized boolean updateCommit(){
        boolean result=false;
        byte[] bStatus=new byte[1];
        // Sends the commit command of the update set; only the boolean outcome is returned, and
        // bStatus is not used.
        result=UHFApi.UhfUpdateCommit(flag_com,bStatus,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能:  改变标签的UII。
     * @返回值：标签的UII，失败时返回null
     * @param accessPwd
     *            访问密码（8位十六进制）
     * @param count
     *        写进的块数
     * @param writeData
     *        要写进的数据，格式为16进制的字符。
     * @return
     *         返回标签UII的16进制字符串。
     */
    public synchronized String blockWriteEPCToSingleTag(String accessPwd, int count, String writeData){
        String uii=null;
        if(StringUtility.isEmpty(accessPwd)){
            return uii;
        }
        if(StringUtility.isEmpty(writeData)){
            return uii;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bWriteData[] = StringUtility.hexString2Bytes(writeData);
        byte bErrorCode[] = new byte[1];//错误代码
        byte bStatus[] = new byte[1];
        byte bWritedLen[] = new byte[1];
        byte[] bUii = new byte[255];
        byte[] bUiiLen = new byte[1];
        // No bank or offset is passed, only a block count. On success the new UII is read back
        // from bUii using the length in bUiiLen.
        boolean result = UHFApi.UhfBlockWriteEPCToSingleTag(flag_com, bAccessPwd,(byte)count,bWriteData,bUii,bUiiLen,bStatus,bErrorCode,
                bWritedLen,mFlagCrc.getValue());
        if(result ){
            uii=StringUtility.bytes2HexString(bUii, bUiiLen[0]);
        }else {
            Log.e(TAG, "blockWriteEPCToSingleTag() err:" + bErrorCode[0]);
        }
        return uii;
    }
    /**
     * @功能:  根据EPC改变标签的UII。
     * @返回值：是否成功
     * @param accessPwd
     *            访问密码（8位十六进制）
     * @param count
     *        写进的块数
     * @param writeData
     *        要写进的数据，格式为16进制的字符。
     * @param epc
     *        标签的UII数据
     * @return
     *         返回是否写入成功
     */
    public synchronized boolean blockWriteEPCByEPC(String accessPwd, int count, String writeData, String epc){
        boolean result=false;
        if(StringUtility.isEmpty(accessPwd)){
            return result;
        }
        if(StringUtility.isEmpty(writeData)){
            return result;
        }
        byte bAccessPwd[] = StringUtility.hexString2Bytes(accessPwd);
        byte bWriteData[] = StringUtility.hexString2Bytes(writeData);
        // Unlike the password and writeData, epc is converted without an emptiness check.
        byte bEPC[]=StringUtility.hexString2Bytes(epc);
        byte bErrorCode[] = new byte[1];//错误代码
        byte bStatus[] = new byte[1];
        byte bWritedLen[] = new byte[1];
        byte[] bUii = new byte[255];
        result = UHFApi.UhfBlockWriteEPCByEPC(flag_com, bAccessPwd,(byte)count,bEPC,bWriteData,bErrorCode,bStatus,
                bWritedLen, bUii,mFlagCrc.getValue());
        if(!result ){
            Log.e(TAG, "blockWriteEPCByEPC() err:" + bErrorCode[0]);
        }
        return result;
    }
    /**
     * @功能: 添加过滤模板。
     * @返回值：是否成功
     * @param index
     *            0-4 参数含义是0，1，2，3，4.
     * @param bank
     *        操作数据区
     * @param offset
     *        相对偏移的块数
     * @param mask
     *        过滤掩码数据
     * @return
     *        返回是否添加成功。
     */
    public synchronized boolean addFilter(int index,BankEnum bank,int offset,String mask){
        boolean result=false;
        if(StringUtility.isEmpty(mask)){
            return result;
        }
        byte[] bMask=StringUtility.hexString2Bytes(mask);
        byte[] bStatus=new byte[1];
        byte []bPtr=new byte[2];
        if(offset>0x7f){
            // Same pointer encoding as in readDataByEPC. Index is cast to a byte and the mask is
            // the hex of mask.
            bPtr[0]=(byte)((((offset) >> 7) & 0xff) | 0x80);
            bPtr[1]=(byte)((offset) & 0x7f);
        }else{
            bPtr[0]=(byte)(offset);
        }
        // The three constant arguments are sent unchanged on every call. bStatus is filled but not
        // used, so only the boolean reports the outcome.
        result=UHFApi.UhfAddFilter(flag_com,(byte)index,(byte)0,(byte)0x04,bank.value,
                bPtr,bMask,(byte)0,bStatus,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能: 删除过滤模板。
     * @返回值：是否成功
     * @param index
     *            0-4 参数含义是0，1，2，3，4.
     * @return
     *        返回是否删除成功。
     */
    public synchronized boolean deleteFilterByIndex(int index){
        boolean result=false;
        byte[] bStatus=new byte[1];
        // index is narrowed to a byte with no check against the documented range 0-4.
        result=UHFApi.UhfDeleteFilterByIndex(flag_com,(byte)index,bStatus,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能: 查询过滤模板。
     * @返回值：是否成功
     * @param index
     *            0-4 参数含义是0，1，2，3，4.
     * @param state
     *      0 查询全部过滤模板。<br>
     *      1 查询单个过滤模板。<br>
     *      >=2查询过滤模板的数量。
     * @return
     *        返回是否查询成功。
     */
    public synchronized boolean startGetFilterByIndex(int index,int state){
        boolean result=false;
        byte[] bStatus=new byte[1];
        // Starts a query whose results are then collected through readFilterByIndex into
        // caller-supplied arrays; state 0 asks for all filters, 1 for a single filter, and 2 or
        // more for the count.
        result=UHFApi.UhfStartGetFilterByIndex(flag_com, (byte)index,(byte)state,bStatus,mFlagCrc.getValue());
        return result;
    }
    /**
     * @功能：查询过滤模板信息（读模板）。
     * @返回值：是否成功
     */
    public synchronized boolean readFilterByIndex(byte[] sIndex,byte[] sLen,byte[] bTarget,
                                                  byte[] bAction, byte[] bank,byte[] bPtr,byte[] bWrLen,byte[] bWrData,byte[] bTruncated){
        boolean result=false;
        byte[] bStatus=new byte[1];
        // The caller allocates every output array. The local bStatus is discarded, and no CRC flag
        // is passed to this call.
        result=UHFApi.UhfReadFilterByIndex(flag_com,bStatus,sIndex,sLen,bTarget,bAction,bank,bPtr,bWrLen,bWrData,bTruncated);
        return result;
    }
    /**
     * @功能: 选择过滤模板。
     * @返回值：是否成功
     * @param index
     *            0-4 参数含义是0，1，2，3，4.
     * @param state
     *      0：默认值，不选择任何过滤模板（关闭）。
     * 		1：选择第index个过滤模板（开启）
     * @return
     *        返回是否执行成功。
     */
    public synchronized boolean selectFilterByIndex(int index,int state){
        boolean result=false;
        byte[] bStatus=new byte[1];
        // state 0 turns filtering off and 1 turns on the filter at index; both values are narrowed
        // to single bytes.
        result=UHFApi.UhfSelectFilterByIndex(flag_com,(byte)index,(byte)state,bStatus,mFlagCrc.getValue());
        return result;
    }
}
