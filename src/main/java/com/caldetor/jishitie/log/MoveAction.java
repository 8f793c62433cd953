/*
 * Declares nine action constants; the enum has no fields or methods.
 */
package com.caldetor.jishitie.log;

public enum MoveAction {
	ScreenMove,
	DRAW,
	Hands,
	Doubletouch,
	MoveSelect,
	CopySelect,
	TagMove,
	TagCopy,
	ERASE,
}
