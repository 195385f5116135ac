/*
 * Static 2D geometry helpers over small mutable point holders. They cover projecting a point onto
 * a line, box and polygon containment, distance, rotation, segment crossing, direction angle and
 * power-of-two rounding. Every method keeps no state and returns freshly built points, reading its
 * arguments without changing them.
 */
package com.jalnoza.doodlejewels.tools;

public class Matic {

    static public class MPoint3{
        public float x;
        public float y;
        public float z;

        public MPoint3(float _x, float _y, float _z) {
            x = _x;
            y = _y;
            z = _z;
        }

        public void setXYZ(float _x, float _y, float _z) {
            x = _x;
            y = _y;
            z = _z;
        }
    }

    static public class MPointInt{
        public int i;
        public int j;

        public MPointInt(int _i, int _j) {
            i = _i;
            j = _j;
        }

        public void setPoint(int _i, int _j) {
            i = _i;
            j = _j;
        }
    }

    static public class MPoint{
        public float x;
        public float y;

        public MPoint(float _x, float _y) {
            x = _x;
            y = _y;
        }

        public void setPoint(float _x, float _y){
            x = _x;
            y = _y;
        }
    }

    /**
     * Keeps only the displacement from the first point to the second: new MVector(1,1,4,5) gives
     * dx 3, dy 4.
     */
    static public class MVector{
        public float dx;
        public float dy;

        public MVector(float _x1, float _y1, float _x2, float _y2) {
            dx = _x2 - _x1;
            dy = _y2 - _y1;
        }
    }

     /**
      * Returns the foot of the perpendicular from C onto the infinite line through A and B, which
      * may fall outside segment AB.
      */
     static public MPoint perpendicular(MPoint _A, MPoint _B, MPoint _C) {
        MPoint RetV = new MPoint(0,0);
        MPoint D = new MPoint(0,0);

        // Перпендикуляр к отрезку AB через точку C (D - вторая точка перпендикуляра)
        D.x = _C.x - (_B.y - _A.y);
        // D is C moved by AB turned a quarter turn, (-dy, dx), so line CD crosses AB at a right
        // angle.
        D.y = _C.y + (_B.x - _A.x);

        // r is where CD meets AB as a fraction of CD; the denominator equals |AB| squared, so A
        // equal to B gives 0/0 and NaN. Example: A(0,0), B(2,0), C(1,3) give D(1,5), r = -6/4 =
        // -1.5, result (1,0).
        float r_numerator = (_C.x-_A.x)*(_B.y-_A.y) - (_C.y-_A.y)*(_B.x-_A.x);
        float r_denomenator = (_B.x-_A.x)*(D.y-_C.y) - (D.x-_C.x)*(_B.y-_A.y);
        double r = r_numerator / r_denomenator;

        RetV.x = (float) (_C.x + r*(D.x - _C.x));
        RetV.y = (float) (_C.y + r*(D.y - _C.y));

        return RetV;
    }

    /**
     * Inclusive box test where each axis accepts its two bounds in either order, so min (5,0) and
     * max (0,5) still contain (2,2).
     */
    static public boolean pointZone(MPoint _pt, MPoint _min, MPoint _max) {
        if ((_pt.x >= _min.x && _pt.x <= _max.x) || (_pt.x <= _min.x && _pt.x >= _max.x)) {
            if ((_pt.y >= _min.y && _pt.y <= _max.y) || (_pt.y <= _min.y && _pt.y >= _max.y)) {
                return true;
            }
        }

        return false;
    }

    static public float length(MPoint _A, MPoint _B) {
        return (float)Math.sqrt((_A.x - _B.x) * (_A.x - _B.x) + (_A.y - _B.y) * (_A.y - _B.y));
    }

    static public float length(float _Ax, float _Ay, float _Bx, float _By) {
        MPoint A = new MPoint(_Ax, _Ay);
        MPoint B = new MPoint(_Bx, _By);
        return length(A, B);
    }

    /**
     * Поворот точки вокруг начала координат
     * @param _pt - точка
     * @param _angle - угол поворота в плоскости XY
     * @return MPoint ретурнется
     */
        static public MPoint rotate(MPoint _pt, float _angle) {
        // Takes the angle in radians and computes x' = x cos a + y sin a, y' = -x sin a + y cos a,
        // a clockwise turn in y-up axes: (1,0) at PI/2 gives (0,-1).
        MPoint retMPoint = new MPoint(0,0);
        float ca = (float)Math.cos(_angle);
        float sa = (float)Math.sin(_angle);

        retMPoint.x = _pt.x * ca + _pt.y * sa;
        retMPoint.y = _pt.x * (-sa) + _pt.y * ca;

        return retMPoint;
    }

    static public MPoint rotate(float _Ax, float _Ay, float _angle) {
        MPoint A = new MPoint(_Ax, _Ay);
        return rotate(A, _angle);
    }

    /**
     * Пресеклись ли 2 отрезка
     * @param _a1 - начало отрезка a
     * @param _a2 - конец отрезка a
     * @param _b1 - начало отрезка b
     * @param _b2 - конец отрезка b
     * @return - false - не пресеклись, true - пресеклись
     */
    static public boolean linesCross(MPoint _a1, MPoint _a2, MPoint _b1, MPoint _b2){
        float ua, ub;
        float numerator_a;
        float numerator_b;
        float denominator;

        // ua and ub are where the crossing lies along a and b; each segment contains it when its
        // value is in [0,1], ends included.
        denominator = (_b2.y - _b1.y) * (_a2.x - _a1.x) - (_b2.x - _b1.x) * (_a2.y - _a1.y);
        numerator_a = (_b2.x - _b1.x) * (_a1.y - _b1.y) - (_b2.y - _b1.y) * (_a1.x - _b1.x);
        numerator_b = (_a2.x - _a1.x) * (_a1.y - _b1.y) - (_a2.y - _a1.y) * (_a1.x - _b1.x);


        // Parallel or collinear segments give a zero denominator and count as not crossing, even
        // when they overlap.
        if (denominator == 0) return false;

        ua = numerator_a / denominator;
        ub = numerator_b / denominator;

        if ((ua <= 1) && (ua >= 0) && (ub <= 1) && (ub >= 0)) return true;
        return false;
    }



    /**
     * Принадлежит ли точка полигону
     * @param _poly - полигон
     * @param _pt - точка
     * @return true, если точка внутри полигона
     */
    static public boolean pointInPoly(MPoint[] _poly, MPoint _pt) {

        // Even-odd ray casting: each edge that straddles the point's horizontal and meets it right
        // of the point flips result. An empty array skips the loop and returns false.
        int i;
        boolean result = false;
        int pj;
        pj = _poly.length - 1;

        for (i = 0; i < _poly.length; i++) {
            // The half-open test counts a vertex on the ray for only one of its two edges and
            // excludes horizontal edges, so the division below never divides by zero.
            if (((_poly[i].y <= _pt.y) && (_pt.y < _poly[pj].y)) || ((_poly[pj].y <= _pt.y) && (_pt.y < _poly[i].y))) {
                if (_pt.x < (_poly[pj].x - _poly[i].x) * (_pt.y - _poly[i].y) / (_poly[pj].y - _poly[i].y)	+	_poly[i].x) {
                    result = !result;
                }
            }

            pj = i;
        }

        return result;
    }

    /**
     * Принадлежит ли точка полигону
     * @param _poly - полигон
     * @param _ptX - точка
     * @param _ptY - точка
     * @return true, если точка внутри полигона
     */
    static public boolean pointInPoly(MPoint[] _poly, float _ptX, float _ptY) {
        MPoint pt = new MPoint(_ptX, _ptY);
        return pointInPoly(_poly, pt);
    }

    /**
     * Принадлежит ли точка полигону
     * @param ptToCheck - проверяемая точка
     * @param poly - полигон (набор точек)
     * @return true, если точка внутри полигона
     */
    static public boolean pointInPoly(MPoint ptToCheck, MPoint ...poly) {
        // Same test as the array overload, with the vertices passed as varargs after the point.
        int i;
        boolean result = false;
        int pj;
        pj = poly.length - 1;

        for (i = 0; i < poly.length; i++) {
            if (((poly[i].y <= ptToCheck.y) && (ptToCheck.y < poly[pj].y)) || ((poly[pj].y <= ptToCheck.y) && (ptToCheck.y < poly[i].y))) {
                if (ptToCheck.x < (poly[pj].x - poly[i].x) * (ptToCheck.y - poly[i].y) / (poly[pj].y - poly[i].y)	+	poly[i].x) {
                    result = !result;
                }
            }

            pj = i;
        }

        return result;
    }

    /**
     * Returns the direction from (x1,y1) to (x2,y2) against the +x axis in radians, in [0, 2PI); a
     * zero-length vector gives 0.
     */
    static public float angleVector(float _x1, float _y1, float _x2, float _y2) {
        MVector vector1 = new MVector(_x1, _y1, _x2, _y2);
        MVector vector2 = new MVector(_x1, _y1, _x1+100, _y1);

        if ((vector1.dx == 0) && (vector1.dy == 0)){
            return 0;
        }

        double dot = vector1.dx * vector2.dx + vector1.dy * vector2.dy;

        double det = Math.sqrt(vector1.dx * vector1.dx + vector1.dy * vector1.dy) * Math.sqrt(vector2.dx * vector2.dx + vector2.dy * vector2.dy);

        float tmp = (float) Math.acos(dot / det);

        // det now holds the cross product, -100*dy, so any dy > 0 maps to 2PI minus the angle.
        // Example: (0,0)->(0,1) gives acos 0 = PI/2, then 3PI/2.
        det = vector1.dx * vector2.dy - vector2.dx * vector1.dy;

        if (det < 0) {
            tmp = (float) (Math.PI * 2 - tmp);
        }

        return tmp;
    }

    /**
     * Smallest power of two not below _v, never under 2: 5 gives 8, 8 gives 8, 0 gives 2.
     */
    static public int pow2(int _v) {
        int ret = 2;
        while (ret < _v) ret *= 2;

        return ret;
    }

}
