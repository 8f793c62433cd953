/*
 * Enumerates the values a Stroke's strokeType can take: FunType tool kinds, flat and solid shapes,
 * grids and coordinate systems, line and arrow styles, meters, and text, formula, arc and parabola
 * types.
 */
package com.gallara.jishitieclient.model;

public enum StrokeType {
	FunTypePencil,
	FunTypeYingGuang,
	FunTypePaibi,
	MultiLine,
	Ellipse,
	Parallelogram,
	Diamond,
	Trapezoid,
	RightTriangle,
	IsocelesTriangle,
	Rectangle,  
	BenHuan,
	Pentagon,
	FivePointStar,
	Hexagon,
	RectangularParallelopiped,
	Tetrahedron,
	Cylinder,
	Ellipsoid,
	TriangularPrism,
	Octahedron,
	Cone,
	Dihedron,
	FieldGrid,
	CoordinateSystem,
	EnglishGrid,
	FunTypeMaoBi,
	MusicGrid,
	FunTypeFormula,
	DottedLine,
	WaveLine,
	TwowayArrow,
	Ammeter,
	Voltmeter,
	FunTypeFreePolygon,
	FunTypeText,
	FunTypeCompassArc, //移覆量角器的弧线
	Arrow,
	Parabola1,  //一般抛物线
	Parabola2,//标准抛物线
	CoordinateAxis,
	CoordinateSystem_3D
}
