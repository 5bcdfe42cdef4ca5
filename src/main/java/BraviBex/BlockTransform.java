package BraviBex;

/**
 * A block transform: the subclass processes the block held in buffer in place.
 */
public abstract class BlockTransform {
    protected byte[] buffer;
    protected boolean inputBuffered;
    protected boolean outputBuffered;

    protected BlockTransform(byte[] iv, int blockSize, int outputBlockSize, int chunkingMode, int chunkSize, int hashType) {
        buffer = new byte[blockSize];
    }

    protected abstract void process() throws Exception;

    public byte[] transformBlock(byte[] block) throws Exception {
        System.arraycopy(block, 0, buffer, 0, buffer.length);
        process();
        return buffer.clone();
    }
}
