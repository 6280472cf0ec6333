package com.Framework.programmer;

/**
 * These are the various modes found in the {@link BootloaderProgrammer}'s state machine.
 */
public enum BootloaderState
{
	/**The state before 1st stage bootloader is loaded onto the board. */
	BL_UNKNOWN,
	/**State 1st stage bootloader is loaded onto the board. */
	BL_FIRST_STAGE,
	/**State is 2nd stage (full) bootloader is loaded but issues no command.*/
	BL_SECOND_STAGE_IDLE,
	/**State is 2nd stage (full) bootloader is loaded and sends and accepts commands.*/
	BL_SECOND_STAGE_CMD;
}
