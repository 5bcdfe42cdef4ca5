package BraviBex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

class PacketWriter {

    public static int MAX_PACKET_SIZE = 1024 * 4096; // 4 MB

    /**
     * Creates a switch auth request packet.
     *
     * @param seqId - The sequence ID of the packet
     * @param seed - The seed
     * @param pluginName - The name of the authentication plugin
     * @return A byte array containing the switch auth request packet.
     * @throws RsdLookupException
     */
    public static byte[] authSwitchRequest(byte seqId, byte[] seed, String pluginName) throws Exception {
        PacketBuffer buf = new PacketBuffer();
        try {
        	
            buf.writeByte(254);	//Auth switch
            PacketWriter.writeNullTerminatedString(buf, pluginName, Constants.DEFAULT_CHARSET); //Null-terminated plug-in name
            buf.write(seed, 0, seed.length); //Name is followed by the authentication data.
            buf.writeByte(0); //Terminates with a null byte 0x00.

            return wrapPacket(buf, seqId);
        }
        catch(Exception e) {
            throw new RsdLookupException("Protocol", Messages.translate("Error creating auth switch request packet."));
        }
    }

    /**
     * Creates an OK packet.
     *
     * @param seqId - The sequence ID
     * @param affectedRows - The affected rows returned
     * @param insertId - The insert ID
     * @param warnings - The warning count
     * @param info - The information message
     * @param allowUnicode - The Unicode allowed or not
     * @param charset - The character set
     * @return The byte array containing the OK packet
     */
    public static byte[] createOkPacket(byte seqId, int affectedRows, int insertId, int warnings, String info,
                                        boolean allowUnicode, Charset charset) {

        PacketBuffer buf = new PacketBuffer();
        try {
            PacketWriter.writeLengthEncodedInteger(buf, 0); // OK
            PacketWriter.writeLengthEncodedInteger(buf, affectedRows);
            PacketWriter.writeLengthEncodedInteger(buf, insertId);

            int statusFlags = 2;
            if (allowUnicode) {
                statusFlags |= 8;
            }
            buf.writeShort(statusFlags);
            buf.writeShort(warnings);

            if (info == null) {
                info = String.format("Records: %d Warnings: %d", affectedRows, warnings);
            }

            PacketWriter.writeLengthEncodedString(buf, info, charset);

            return wrapPacket(buf, seqId);
        }
        catch(Exception e) {
            return new byte[] {7, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0};
        }
    }

    /**
     * Creates an error packet.
     *
     * @param seqId The sequence ID
     * @param ei - The error information
     * @param charset - The character set
     * @return A byte array containing the error packet.
     */
    public static byte[] createErrorPacket(byte seqId, ColumnInfo ei, Charset charset) {
        PacketBuffer buf = new PacketBuffer();
        try {
            buf.writeByte(255);

            buf.writeShort(ei.getErrorCode());
            buf.writeByte('#');
            buf.writeString(ei.getSqlState(), charset);
            buf.writeString(ei.getMessage(), charset);

            return wrapPacket(buf, seqId);
        }
        catch(Exception e) {
            return new byte[] {10, 0, 0, 1, -1, 23, 4, 35, 48, 56, 83, 48, 49, 0};
        }
    }

    /**
     * Creates an EOF packet.
     *
     * @param buf The PacketBuffer instance
     * @param seqId - The sequence ID
     * @param warnings - The number of warnings
     * @param cursorType - The cursor type
     * @param closeCursor - Close the cursor or not
     * @return A byte array containing the EOF packet
     * @throws RsdLookupException
     */
    public static byte[] createEofPacket(PacketBuffer buf, byte seqId, int warnings, int cursorType,
                                         boolean closeCursor) throws RsdLookupException {
        try {
            buf.writeByte(0xfe);
            buf.writeShort(warnings);
            if (closeCursor) {
                cursorType |= 8;
            }
            buf.writeShort(cursorType);

            return wrapPacket(buf, seqId);
        }
        catch(Exception e) {
            throw new RsdLookupException("Protocol", Messages.translate("Error creating EOF packet."),e);
        }
    }

    public static void writeRow(PacketOutputStream pck, ResultRow row, int packetType,  Charset chrSet) throws Exception {
        writeRow(pck, row, packetType, chrSet, null);
    }

    public static void writeRow(PacketOutputStream pck, ResultRow row, int packetType,  Charset chrSet, PacketWriter.StringValueWriter stringWriter) throws Exception {
        boolean isBinary = row.isBinary();
        int columnAmount = row.getColumnCount();
        int bitLen = (columnAmount + 7 + 2) / 8;
        byte[] nullBitsBuffer = null;

        if (isBinary) {
            nullBitsBuffer = new byte[bitLen];
            pck.writeByte(0x00); // packet header
            for (int i = 0; i < columnAmount; i++) {
                if (row.getValue(i) == null) {
                    int byteIndex = (i + 2) / 8;
                    int bitIndex = (i + 2) % 8;
                    nullBitsBuffer[byteIndex] |= (byte) (1 << bitIndex);
                }
            }
            pck.write(nullBitsBuffer);

        }

        for (int i = 0; i < columnAmount; i++) {
            FieldInfo field = row.getField(i);
            if (isBinary) {
                BinaryRowEncoder.writeValue(field.getType(), pck, chrSet, i, row);
            }
            else if (packetType == -1 && field.getType() == 252) {
                byte[] blobData = (byte[])row.getValue(i);
                if (blobData != null) {
                    writeLengthEncodedInteger(pck, blobData.length);
                    pck.write(blobData);
                }
                else {
                    writeNull(pck);
                }
            }
            else {
                String value = null;
                try {
                    value = row.getString(packetType, i);
                } finally {
                    if (value == null)
                        writeNull(pck);
                    else
                    if (stringWriter != null)
                        stringWriter.writeValue(pck, value);
                    else
                        writeLengthEncodedString(pck, value, chrSet);
                }
            }
        }
    }

    /**
     * Creates a byte array containing the result set packet.
     *
     * @param buf The PacketBuffer instance
     * @param seqId The sequence ID
     * @param recordCount - The record count
     * @param cursorInfo - The cursor flags
     * @return The byte array containing the result set packet
     * @throws RsdLookupException
     */
    public static byte[] resultSetHeaderPacket(PacketBuffer buf, byte seqId, int recordCount, int[] cursorInfo) throws RsdLookupException {
        try {
            PacketWriter.writeLengthEncodedInteger(buf, recordCount);

            if (cursorInfo != null && cursorInfo.length == 1) {
                PacketWriter.writeLengthEncodedInteger(buf, cursorInfo[0]);
            }

            return wrapPacket(buf, seqId);
        }
        catch(Exception e) {
            throw new RsdLookupException("Protocol", Messages.translate("Error creating result set header packet."));
        }

    }

    /**
     * Creates a byte array containing all of the fields.
     *
     * @param seqId - The sequence ID
     * @param fields - The FieldList instance
     * @param closeCursor - Close cursor or not
     * @param charset - The character set
     * @param cursorType - The type of cursor
     * @return A byte array containing all of the fields
     * @throws RsdLookupException
     */
    public static byte[] fieldPackets(byte seqId, FieldList fields, boolean closeCursor, Charset charset, int cursorType) throws RsdLookupException {
        PacketBuffer buf = new PacketBuffer();

        try {
            PacketBuffer fieldBuf = new PacketBuffer();

            for (int i = 0; i < fields.size(); i++) {
                FieldInfo field = fields.get(i);

                buf.write(PacketWriter.fieldPacket(fieldBuf, seqId++, field, null, true, charset));

                fieldBuf.reset();
            }

            buf.write(createEofPacket(fieldBuf, seqId++, 0, 0, closeCursor));

            return buf.toByteArray();
        }
        catch(Exception e) {
            throw new RsdLookupException("Connection", Messages.translate("Error creating field packet."));
        }

    }

    public static byte[] fieldPacket(PacketBuffer buf, byte seqId, FieldInfo field, String alternateTableName, boolean writeDefault, Charset charset) throws RsdLookupException {
        try {
            String schemaName = (alternateTableName != null) ? alternateTableName : "";
            writeLengthEncodedString(buf, "def", charset);
            writeLengthEncodedString(buf, schemaName, charset);

            String tableName = field.getTableName() != null ? field.getTableName() : "";
            writeLengthEncodedString(buf, tableName, charset);

            String orgTableName = (field.getOrgTableName() != null) ? field.getOrgTableName() : "";
            writeLengthEncodedString(buf, orgTableName, charset);

            String columnName = (field.getColumnName() != null) ? field.getColumnName() : "";
            writeLengthEncodedString(buf, columnName, charset);

            writeLengthEncodedString(buf, field.getOrgColumnName() != null ? field.getOrgColumnName() : "", charset);
            buf.writeByte(0x0C);	//Length of the fixed length fields
            buf.writeShort(field.getCharsetNumber()); //The (character set) number
            buf.writeInt(field.getMaxLength());  //Maximum size of field
            int fieldType = field.getType();
            if (fieldType == 16)
                fieldType = 3;

            buf.writeByte(fieldType); //Type of the field written as 1 byte
            buf.writeShort(field.getFlags());
            buf.writeByte(field.getDecimals());//decimals
            buf.writeShort(0);
            if (writeDefault)
            {
                 buf.writeByte(1);
                 buf.writeByte('0');
            }

            return wrapPacket(buf, seqId);
        }
        catch(Exception e) {
            throw new RsdLookupException( "Protocol", Messages.translate("Error creating field packet."));
        }
    }

    /**
     * Creates a result set for schema information as a byte array.
     *
     * @param seqId The sequence ID
     * @param rsmd The ResultSetMetaData instance
     * @param closeCursor - Close cursor or not
     * @param cursorType - The type of cursor
     * @return The result set as a byte array
     * @throws RsdLookupException
     */
    public static byte[] resultSetPackets(byte seqId, ResultSetMetadata rsmd, boolean closeCursor, Charset charset, int cursorType) throws RsdLookupException {
        PacketBuffer mainBuf = new PacketBuffer();
        PacketBuffer tempBuf = new PacketBuffer();
        try {
            // Header: statement id, column count, parameter count, warnings
            tempBuf.writeByte(0x00);
            tempBuf.writeInt(rsmd.getStatementId());
            tempBuf.writeShort(rsmd.getColumnCount());
            tempBuf.writeShort(rsmd.getParameterCount());
            tempBuf.writeByte(0);
            tempBuf.writeShort(0);
            mainBuf.write(wrapPacket(tempBuf, seqId++));

            tempBuf.reset();
        }
        catch(Exception e) {
            throw new RsdLookupException("Protocol", ExceptionFormatter.getMessage(e));

        }
        try {

            if (rsmd.getParameterCount() > 0) {
                for (int i = 0; i < rsmd.getParameterCount(); i++) {
                    FieldInfo field = rsmd.getParameter(i);

                    mainBuf.write(PacketWriter.fieldPacket(tempBuf, seqId++, field, "", false, charset));
                    tempBuf.reset();
                }

                mainBuf.write(createEofPacket(tempBuf, seqId++, 0, 0, closeCursor));
                tempBuf.reset();
            }

            if (rsmd.getColumnCount() > 0) {
                for (int i = 0; i < rsmd.getColumnCount(); i++) {
                    FieldInfo field = rsmd.getColumn(i);
                    mainBuf.write(PacketWriter.fieldPacket(tempBuf, seqId++, field, "", false, charset));
                    tempBuf.reset();
                }
                mainBuf.write(createEofPacket(tempBuf, seqId++, 0, 0, closeCursor));
            }

            return mainBuf.toByteArray();
        }
        catch(Exception e) {
            throw new RsdLookupException("Protocol", ExceptionFormatter.getMessage(e));
        }
    }
    public static byte[] wrapPacket(PacketOutputStream packet, byte seqId) throws RsdLookupException {
        try {
            byte[] buf = packet.toByteArray();
            int realLen = buf.length;
            byte[] header = new byte[4];
            header[0] = (byte) (0xff & realLen);
            header[1] = (byte) (0xff & (realLen >>> 8));
            header[2] = (byte) (0xff & (realLen >>> 16));
            header[3] = seqId;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                baos.write(header);
                baos.write(buf);
            }
            catch (IOException e) {
                // Ignore
            }
            return baos.toByteArray();
        }
        catch(Exception e) {
            throw new RsdLookupException("Protocol", "Cannot write bytes to the stream.");
        }
    }

    public static String readLengthEncodedString(PacketReader pck, Charset charset) throws Exception  {
        int length = (int)readLengthEncodedInteger(pck);
        return length >= 0 ? pck.readString(length, charset) : null;
    }

    public static long readLengthEncodedInteger(PacketReader pck) throws IOException {
        long value = -1; // 0xfb is NULL
        int at = pck.readByte();

        if (at < 251) {
            value = at;
        }
        else
            if (at == 0xfc) {
                value = pck.readInt16();
            }
            else if (at == 0xfd) {
                value = pck.readInt24();
            }
            else if (at == 0xfe) {
                value = pck.readInt64();
            }

        return value;
    }

    public static String readTerminatedString(PacketReader pck, Charset chrSet, int unitSize) throws IOException {
        byte[] unit = new byte[Math.max(unitSize, 1)];
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        while (pck.hasMore()) {
            int at = 0;
            for (int i = 0; i < unit.length; i++)
                at |= unit[i] = (byte) pck.readByte();
            // A unit of unitSize zero bytes ends the string
            if (at == 0)
                break;
            bo.write(unit, 0, unit.length);
        }
        byte[] buf = bo.toByteArray();
        return PacketReader.decodeString(buf, 0, buf.length, chrSet);
    }

    public static void writeLengthEncodedString(PacketOutputStream packet, String value, Charset chrSet) throws RsdLookupException {
        try {
            if (value != null) {
                byte[] data = PacketOutputStream.getBytes(value, chrSet);
                if(data!=null) {
                    PacketWriter.writeLengthEncodedInteger(packet, data.length);
                    packet.write(data);
                }
                else
                    throw new RsdLookupException("MySqlProtocol", "Cannot write bytes to the stream." );
            }
            else
                writeNull(packet);

        }
        catch(IOException e) {
            throw new RsdLookupException("Protocol", ExceptionFormatter.getMessage(e));
        }
    }

    public static void writeLengthEncodedInteger(PacketOutputStream packet, long value) throws IOException {
        if (value < 251)
            packet.writeByte((int) value);
        else if (value < 0xffff) {
            packet.writeByte(0xfc);
            packet.writeShort((int)value);
        }
        else if (value < 0xffffff) {
            packet.writeByte(0xfd);
            packet.writeInt24((int) value);
        }
        else {
            packet.writeByte(0xfe);
            packet.writeLong(value);
        }
    }

    private static void writeNull(PacketOutputStream packet) throws IOException  {
        packet.writeByte(0xfb);
    }

    public static void writeNullTerminatedString(PacketOutputStream packet, String s, Charset charset) throws Exception {
        packet.writeString(s + "\0", charset);
    }

    public static byte[] getSeedPart1() {
        return randomNonZeroBytes(8);
    }

    public static byte[] getSeedPart2() {
        return randomNonZeroBytes(12);
    }

    public static boolean isCachingSha2Password(String authPlugin) {
        return "caching_sha2_password".equalsIgnoreCase(authPlugin);
    }

    private static byte[] randomNonZeroBytes(int length) {
        byte[] bytes = PropertiesParser.randomBytes(length);
        for (int i = 0; i < bytes.length; i++) {
            byte b = (byte) (bytes[i] & 0x7F);
            bytes[i] = (b == 0x00) ? (byte) 0x01 : b;
        }
        return bytes;
    }

    public static class StringValueWriter implements ValueWriter
    {
        private StringEncoder encoder;
        private byte[] buffer;
        private int length;
        public StringValueWriter(Charset charset)
        {
            this.encoder = new StringEncoder(4096, charset, this);
            this.buffer = null;
        }

        public void writeValue(PacketOutputStream pck, String value) throws RsdLookupException {
            try {
                if (value == null)
                    PacketWriter.writeNull(pck);
                else {
                    if (value.length() == 0) {
                        PacketWriter.writeLengthEncodedInteger(pck, 0);
                    }
                    else {
                        this.encoder.encode(value);
                        this.encoder.flush();
                        PacketWriter.writeLengthEncodedInteger(pck, this.length);
                        pck.write(this.buffer, 0, this.length);
                        this.resetBuffer();
                    }
                }
            }
            catch(Exception e){
                throw new RsdLookupException("Protocol", ExceptionFormatter.getMessage(e));
            }
        }

        private void resetBuffer() throws Exception {
            this.length=0;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws Exception {
            if (this.buffer==null){
                this.buffer=new byte[length];
                this.length =0;
            }
            else
                if (this.buffer.length < this.length + length){
                   byte[] buffer2 = new byte[this.length + length];
                   System.arraycopy(this.buffer, 0, buffer2, 0, this.length);
                   this.buffer =buffer2;
                }
            System.arraycopy(buffer, offset, this.buffer, this.length, length);
            this.length+=length;
        }
    }

}
