/*
 * A point given by x and y in the unit square, plus one rate per axis, with a static factory that
 * maps an index from 0 to 27 to a preset point. Any other index falls back to the same point as
 * index 0.
 */
package com.evtavia.photogridmixer;

public class ScalablePoint{
        //x,y should be between 0 and 1
        //drx and dry are rates of the difference of the corner according the center,
        //in horizontal and vertical directions, respectively
        public double x=0,y=0;
        //if out of border, not correct.
        public double drx = 1,dry = 1;

        public ScalablePoint(double x, double y, double drx, double dry){
            this.x = x;
            this.y = y;
            this.drx = drx;
            this.dry = dry;
        }

        /**
         * Calls whose four arguments are all int literals, such as new ScalablePoint(0,0,1,1),
         * resolve to this float overload because float is more specific than double. Calls with
         * any double argument, such as 0.5 or 0.5*d, use the double overload.
         */
        public ScalablePoint(float x, float y, float drx, float dry){
            this.x = x;
            this.y = y;
            this.drx = drx;
            this.dry = dry;
        }

        /**
         * Indexes 0 to 3 are the corners (0,0), (1,0), (1,1) and (0,1). Each corner's rate signs
         * point into the square, for example corner (1,0) gets drx -1 and dry 1. Indexes 4 to 15
         * either stretch one corner rate to about 1.707 or place the point at the centre with
         * about 0.707 on one axis and 0 on the other. Indexes 16 to 23 are edge midpoints with
         * ±0.5 along the edge, and 24 to 27 are the centre with ±0.5 on both axes.
         */
        public static ScalablePoint getSpecialPoint(int i){
            // d is about 1.414, so 0.5*d is about 0.707 and 1+0.5*d is about 1.707.
            double d = Math.sqrt(2);
            switch (i){
                case 0:
                    return new ScalablePoint(0,0,1,1);
                case 1:
                    return new ScalablePoint(1,0,-1,1);
                case 2:
                    return new ScalablePoint(1,1,-1,-1);
                case 3:
                    return new ScalablePoint(0,1,1,-1);

                case 4:
                    return new ScalablePoint(0, 0,1+0.5*d,1);
                case 5:
                    return new ScalablePoint(1, 0,-1-0.5*d,1);
                case 6:
                    return new ScalablePoint(0.5, 0.5,0,-0.5*d);
                case 7:
                    return new ScalablePoint(1,0,-1,1+0.5*d);
                case 8:
                    return new ScalablePoint(1,1,-1,-1-0.5*d);
                case 9:
                    return new ScalablePoint(0.5,0.5,0.5*d,0);
                case 10:
                    return new ScalablePoint(1,1,-1-0.5*d,-1);
                case 11:
                    return new ScalablePoint(0,1,1+0.5*d,-1);
                case 12:
                    return new ScalablePoint(0.5 , 0.5,0,0.5*d);
                case 13:
                    return new ScalablePoint(0,0,1,1+0.5*d);
                case 14:
                    return new ScalablePoint(0,1,1,-1-0.5*d);
                case 15:
                    return new ScalablePoint(0.5,0.5,-0.5*d,0);

                case 16:
                    return new ScalablePoint(0.5,0,-0.5,1);
                case 17:
                    return new ScalablePoint(0.5,0,0.5,1);
                case 18:
                    return new ScalablePoint(1,0.5,-1,-0.5);
                case 19:
                    return new ScalablePoint(1,0.5,-1,0.5);
                case 20:
                    return new ScalablePoint(0.5,1,0.5,-1);
                case 21:
                    return new ScalablePoint(0.5,1,-0.5,-1);
                case 22:
                    return new ScalablePoint(0,0.5,1,0.5);
                case 23:
                    return new ScalablePoint(0,0.5,1,-0.5);

                case 24:
                    return new ScalablePoint(0.5 , 0.5,-0.5,-0.5);
                case 25:
                    return new ScalablePoint(0.5 , 0.5,0.5,-0.5);
                case 26:
                    return new ScalablePoint(0.5 , 0.5,0.5,0.5);
                case 27:
                    return new ScalablePoint(0.5 , 0.5,-0.5,0.5);

                default:
                    return new ScalablePoint(0, 0,1,1);
            }
        }

    }
