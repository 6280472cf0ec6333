// Test stand-in for the programming library on BootloaderProgrammer's native path: a chip's OTP words that its OTP reads answer, and the last OTP write kept as sent.
package com.Framework.programmer;

import com.Framework.Libs.LibProgrammer;

import java.lang.reflect.Proxy;

public final class OtpLibrary extends BootloaderProgrammer
{
	private final byte[] otp;
	/** Word address and bytes of the last prog_write_otp, null before any. */
	public Object[] lastWrite;

	public OtpLibrary(byte[] otp)
	{
		this.otp = otp;
	}

	@Override
	public void init()
	{
		super.init();
		programmer = (LibProgrammer) Proxy.newProxyInstance(LibProgrammer.class.getClassLoader(), new Class<?>[] { LibProgrammer.class },
				(proxy, method, a) -> {
					if (method.getName().equals("prog_read_otp"))
					{
						System.arraycopy(otp, (int) a[0] * 4, (byte[]) a[1], 0, (int) a[2] * 4);
					}
					else if (method.getName().equals("prog_write_otp"))
					{
						lastWrite = new Object[] { a[0], ((byte[]) a[1]).clone() };
					}
					return method.getReturnType() == int.class ? 0 : method.getReturnType() == String.class ? "" : null;
				});
	}
}
