/*
 * Static helpers that convert between characters, bit strings and byte values, and that check the
 * host operating system and Java version from system properties.
 */
package com.ti.eps.ngiexamcalc.utils;

public class GeneralUtility {
    /**
     * Turns one hex digit into four binary characters, highest bit first, by testing and
     * subtracting 8, 4, 2 and 1; for 'B', 11 gives 1, 0, 1, 1, so the result is "1011".
     */
    public static String Binary(char HexStr){
        int Count;
        String One = "1";
        String Zero = "0";
        String Binary;
        int temp;
        One = "1";
        Zero = "0";
        temp = ASCIIToHex(HexStr);
        Binary = "";
        Count = 3;
        while (Count >= 0){
            if (temp >= 1 << Count) {
                Binary += One;
                temp -= 1 << Count;
            } else
                Binary += Zero;
            Count--;

        }
        return Binary;
    }
    public static boolean isMac(){
        boolean isMac = false;
        String os = null;
        // A missing os.name makes startsWith throw, and the catch turns that into false.
        try{
            os = System.getProperty("os.name");
            if (os.startsWith("Mac OS")){
                isMac = true;
            }
        }catch(Exception e){
        }
        return isMac;
    }
    /**
     * True only when isMac holds and os.version starts with 10.2; any failure reading the property
     * also gives false.
     */
    public static boolean isMacTenTwo(){
        boolean isMacTenTwo = false;
        String ver = null;
        if (isMac()){
            try{
                ver = System.getProperty("os.version");
                if (ver.startsWith("10.2")){
                    isMacTenTwo = true;
                }
            }catch(Exception e){
            }
        }
        return isMacTenTwo;
    }

    public static boolean isJavaOneFour()
    {
        return (System.getProperty("java.version").startsWith("1.4"));
    }

    // characters outside the hex digit ranges are returned unchanged
    public static byte ASCIIToHex(char temp){
        int x;
        x = temp;
        // Digits map by offset from the character code: 'A' minus '7' is 65 minus 55, giving 10,
        // and 'a' minus 'W' is 97 minus 87, also 10.
        if(temp>='0' && temp<='9')
            x = temp - '0';
        if(temp>='A' && temp<='F')
            x = temp - '7';
        if(temp>='a' && temp<='g')
            x = temp - 'W';
        // The cast keeps only the low 8 bits of the result.
        return (byte) x;
    }
    /**
     * Writes the 16 bits of data as a string, highest bit first; 0x00A5 gives "0000000010100101".
     */
    public static String ConvertUnsignedShortToBinCode(char data){
        int bit = 0x8000;
        String temp = "";
        for(int i=0; i<16; i++){
            if((data & bit)!=0)
                temp += "1";
            else
                temp += "0";
            bit >>= 1;
        }
        return temp;
    }
    /**
     * Reads a digit string from the highest place down, weighting the digit at position Count by 2
     * to the power SLength minus Count; "101" gives 4 + 0 + 1 = 5, and an empty string gives 0.
     */
    public static int DBinary(String BinStr){
        int SLength = BinStr.length();
        int Count = 0;

        int temp = 0;

        while (Count<SLength){

            Count += 1;
            temp += ASCIIToHex(BinStr.substring(Count-1, Count).charAt(0)) * (1<<(SLength-Count));
        }
        return temp;
    }

    /**
     * Doubles each of the low four bits into a pair of bits and ignores the high four: 0x05 has
     * bits 0 and 2, so the result is 0x03 | 0x30 = 0x33.
     */
    public static byte expand(byte data){
        byte ans = 0;
        if((data&0x01)!=0)
            ans |= 0x03;
        if((data&0x02)!=0)
            ans |= 0x0C;
        if((data&0x04)!=0)
            ans |= 0x30;
        if((data&0x08)!=0)
            ans |= 0xC0;
        return ans;
    }

    /**
     * Returns the byte's eight bits as an unsigned value from 0 to 255, so (byte)0xFF gives 255
     * rather than -1; byteToLong does the same for long.
     */
    public static int byteToInteger(byte data){
        int ans = 0;
        if((data&0x01)!=0)
            ans |= 0x01;
        if((data&0x02)!=0)
            ans |= 0x02;
        if((data&0x04)!=0)
            ans |= 0x04;
        if((data&0x08)!=0)
            ans |= 0x08;
        if((data&0x10)!=0)
            ans |= 0x10;
        if((data&0x20)!=0)
            ans |= 0x20;
        if((data&0x40)!=0)
            ans |= 0x40;
        if((data&0x80)!=0)
            ans |= 0x80;
        return ans;
    }

    public static long byteToLong(byte data){
        long ans = 0;
        if((data&0x01)!=0)
            ans |= 0x01;
        if((data&0x02)!=0)
            ans |= 0x02;
        if((data&0x04)!=0)
            ans |= 0x04;
        if((data&0x08)!=0)
            ans |= 0x08;
        if((data&0x10)!=0)
            ans |= 0x10;
        if((data&0x20)!=0)
            ans |= 0x20;
        if((data&0x40)!=0)
            ans |= 0x40;
        if((data&0x80)!=0)
            ans |= 0x80;
        return ans;
    }

    /**
     * Returns the complement of all eight bits: each bit set in data stays clear in ans and each
     * clear bit is set, so 0x0F gives 0xF0.
     */
    public static byte invert(byte data){
        byte ans = 0;
        if((data&0x01)!=0)
            ans &= 0xFE;
        else
            ans |= 0x01;
        if((data&0x02)!=0)
            ans &= 0xFD;
        else
            ans |= 0x02;
        if((data&0x04)!=0)
            ans &= 0xFB;
        else
            ans |= 0x04;
        if((data&0x08)!=0)
            ans &= 0xF7;
        else
            ans |= 0x08;
        if((data&0x10)!=0)
            ans &= 0xEF;
        else
            ans |= 0x10;
        if((data&0x20)!=0)
            ans &= 0xDF;
        else
            ans |= 0x20;
        if((data&0x40)!=0)
            ans &= 0xBF;
        else
            ans |= 0x40;
        if((data&0x80)!=0)
            ans &= 0x7F;
        else
            ans |= 0x80;
        return ans;
    }

    /**
     * Reverses the order of the low eight bits of i: 0x12 (bits 1 and 4) becomes 0x48 (bits 6 and
     * 3), and 0x01 becomes 0x80, which as a byte is -128.
     */
    public static byte switchBitOrder(int i){
        byte b = 0;
        int data = i & 0xff;
        int ans = 0;
        if((data&0x01)!=0)
            ans |= 0x80;
        if((data&0x02)!=0)
            ans |= 0x40;
        if((data&0x04)!=0)
            ans |= 0x20;
        if((data&0x08)!=0)
            ans |= 0x10;
        if((data&0x10)!=0)
            ans |= 0x08;
        if((data&0x20)!=0)
            ans |= 0x04;
        if((data&0x40)!=0)
            ans |= 0x02;
        if((data&0x80)!=0)
            ans |= 0x01;

        b = (byte) ans;
        return b;
    }
}
