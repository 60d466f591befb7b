package com.evtavia.photogridmixer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// A Mask, with size of (sizew * width, sizeh * height), centered at (centerx * width, centery * height),
//with srleft, srtop, srright, srbottom as stretch unit of the four sides, stretchtype is how the stretch is handled
//(all sides are preserved and only the central part is stretching, or stretching by whole image)

    public class ScalableMask {
        /**
         * Decoded once from maskId in every constructor; it is null when BitmapFactory cannot
         * decode that resource.
         */
        public Bitmap maskBmp= null;
        public int maskId=0;
        public float sizew=1,sizeh=1;
        public float centerx = 0.5f, centery = 0.5f;
        public int stretchType = 1;
        /**
         * Constructors without side rates keep these defaults, so the right and bottom rates start
         * at -1 while left and top start at 1.
         */
        public float srLeft = 1 , srTop = 1, srRight = -1, srBottom = -1;

        public ScalableMask (int maskId, float centerx, float centery, float sizew, float sizeh){
            this.maskId=maskId;
            // Needs WorkSpace.workLayer set before any mask is built, or getResources() throws
            // NullPointerException.
            maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), this.maskId);
            this.centerx = centerx; this.centery = centery;
            this.sizew = sizew; this.sizeh = sizeh;
        }
        /**
         * Leaves stretchType at its default of 1.
         */
        public ScalableMask (int maskId, float centerx, float centery, float sizew, float sizeh,
            float srleft, float srtop, float srright, float srbottom){
            this.maskId=maskId;
            maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), this.maskId);
            this.centerx = centerx; this.centery = centery;
            this.sizew = sizew; this.sizeh = sizeh;
            this.srLeft = srleft; this.srTop = srtop; this.srRight = srright; this.srBottom = srbottom;
        }

        /**
         * Leaves the four side rates at their defaults.
         */
        public ScalableMask (int maskId, float centerx, float centery, float sizew, float sizeh,
            int stretchType){
            this.maskId=maskId;
            maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), this.maskId);
            this.centerx = centerx; this.centery = centery;
            this.sizew = sizew; this.sizeh = sizeh;
            this.stretchType = stretchType;
        }


    }
