/*
 * An operation of the base class's DEFAULT_TYPE, with all behaviour inherited.
 */
package BraviBex;

class DefaultOperation extends BaseOperation
{
	public DefaultOperation()
	{
		super(DEFAULT_TYPE);
	}
}
