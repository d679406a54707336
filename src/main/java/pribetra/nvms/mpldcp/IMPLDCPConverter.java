/*
 * Two-way conversion between protocol text and MPLDCProtocol objects, with the factory choosing
 * the implementation per protocol type.
 */
package pribetra.nvms.mpldcp;

public interface IMPLDCPConverter
{
	public MPLDCProtocol convert(String arg );
	public String convert(MPLDCProtocol arg);
}
