package BraviBex;

/**
 * Reads the Huffman code length header of a deflate block.
 */
public class HuffmanInflater {

  private static int[] codeLengthOrder = new int[19];
  private int literalCount;
  private int distanceCount;
  private byte[] literalLengths;
  private byte[] distanceLengths;
  private byte[] codeLengths;
  private byte[] codeLengthLengths;
  private HuffmanTable codeLengthDecoder;
  int position;
  int symbol;
  byte flags = 0;
  int headerState ;
  // 6: read the next symbol, 7: a decoded symbol is still pending
  int phase;
  int codeLengthCount;
  public int[] buildCodeLengthOrder()
  {
	  int[] codeLengthOrder  = new int[19];  
	  
  	codeLengthOrder[0] = 16;
  	codeLengthOrder[1] = 17;
  	codeLengthOrder[2] = 18;
  	codeLengthOrder[3] = 0;
  	codeLengthOrder[4] = 8;
  	codeLengthOrder[5] = 7;
  	codeLengthOrder[6] = 9;
  	codeLengthOrder[7] = 6;
  	codeLengthOrder[8] = 10;
  	codeLengthOrder[9] = 5;
  	codeLengthOrder[10] = 11;
  	codeLengthOrder[11] = 4;
  	codeLengthOrder[12] = 12;
  	codeLengthOrder[13] = 3;
  	codeLengthOrder[14] = 13;
  	codeLengthOrder[15] = 2;
  	codeLengthOrder[16] = 14;
  	codeLengthOrder[17] = 1;
  	codeLengthOrder[18] = 15;
  	
  	return codeLengthOrder;
  	}
  public HuffmanInflater() 
  {
	    codeLengthOrder = buildCodeLengthOrder();
	    headerState = 0;
  }

  /**
   * Decode code lengths into the given array until it is filled.
   *
   * @param stream input data
   * @return false if more input is needed before decoding can go on
   */
    boolean decodeSymbols( BitInput stream, byte[] lengths, HuffmanTable decoder)
			throws ArrayIndexOutOfBoundsException
	{
		byte previous;
		int i, length;


		while( position < lengths.length )
		{
			if( phase == 6 )
			{
				// Decode actual symbol
				symbol = decoder.decodeSymbol(stream);

				if( symbol == -1 )
					return false;

				phase = 7;
			}

			switch( symbol )
			{
				case 16:
					// Copy previous repeated 3-6 times.
					
						previous = lengths[position - 1];

					length = 3 + stream.readBitsDirect(2);

					// no bits available yet
					if( length == 2 )
						return false;

					phase = 6;

					for( i = 0; i < length; i++ )
						lengths[position++] = previous;
						
					break;
				case 17:
					length = 3 + stream.readBitsDirect(3);

					if( length == 2 )
					{
						return false;
					}

					phase = 6;

					for( i = 0; i < length; i++ )
						lengths[position++] = 0;
					break;
				case 18:
					length = 11 + stream.readBitsDirect(7);

					if( length == 10 )
					{
						return false;
					}

					phase = 6;

					for( i = 0; i < length; i++ )
						lengths[position++] = 0;
					break;
				default:
					lengths[position++] = (byte) symbol;
					phase = 6;
					break;
			}
		}

		return true;
	}

  /**
   * Read the Huffman decoding table at the beginning of a block.
   *
   * @param stream bit input to read from
   * @return true if reading the Huffman table succeeded
   */
  public boolean readHeader(BitInput stream) throws DecompressionException
  {
    int length;

    try
    {
      switch( headerState )
      {
        case 0:
      length = stream.readBits(5);

      if ( length == -1 )
        return false;
      
      literalCount = length + 257; // number of literal/length codes
      headerState = 1;
        case 1:
      length = stream.readBits(5);

      if( length == -1 )
        return false;
      
      distanceCount = length + 1; // number of distance codes
      headerState = 2;
      
      codeLengths = new byte[literalCount + distanceCount];
        case 2:
        length = stream.readBits(4);

      if( length == -1 )
        return false;
      
      codeLengthCount = length + 4; // number of code length lengths
      headerState = 3;
      
      codeLengthLengths = new byte[19];
      position = 0;
        case 3:

      while( position < codeLengthCount ) {
        length = stream.readBitsDirect(3);

        if (length == -1)
          return false;

        codeLengthLengths[codeLengthOrder[position]] = (byte) length;
      
        position++;
        
      } 
      
      codeLengthDecoder = new HuffmanTable(codeLengthLengths);
      
      position = 0;
      headerState = 4;
      phase = 6;
        case 4:
            if( !decodeSymbols(stream, codeLengths, codeLengthDecoder))
                return false;
      
      literalLengths = new byte[literalCount];
      distanceLengths = new byte[distanceCount];

      System.arraycopy(codeLengths, 0, literalLengths, 0, literalLengths.length);
      System.arraycopy(codeLengths, literalLengths.length, distanceLengths, 0, distanceLengths.length);

      default :
    	  return true;
      }
    }
    
    catch( Exception e )
    {
      if( e instanceof DecompressionException )
        throw (DecompressionException)e;
      else
        throw new DecompressionException(101,"Error in file header");
    }
  }

  public HuffmanTable getLiteralDecoder() throws DecompressionException
  {
    return new HuffmanTable(literalLengths);
  }

  public HuffmanTable getDistanceDecoder() throws DecompressionException
  {
    return new HuffmanTable(distanceLengths);
  }


}
