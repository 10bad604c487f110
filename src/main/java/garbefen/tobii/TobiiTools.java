/*
 * Rethrows a "context\ncode" message as "Error: context\nstatus name", falling back to the raw
 * second line when the code won't parse.
 */
package garbefen.tobii;

public class TobiiTools
{
	public static void throwError(Exception ex) throws Exception
	{
		String[] items = ex.getMessage().split("\n");
		String status;
		try
		{
			int code = Integer.valueOf(items[1]);
			status = TobiiEnums.TobiiResearchStatus.getValueStr(code);
		}
		catch(Exception ex2)
		{
			status = items[1];
		}
		throw new Exception("Error: " + items[0] + "\n" + status);
	}
}
