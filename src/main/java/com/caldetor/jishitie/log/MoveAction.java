package com.caldetor.jishitie.log;

/**
 * Constant names and order fix name() and ordinal() values.
 */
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
