/*
 * Scores a run of values as a hypothesis cost plus a data cost from a Gaussian fitted to them,
 * weighted by lambda and mu into eTotal. computeLine first removes a least-squares straight line
 * and scores the residuals, compute scores the raw values, and computeFast returns compute's total
 * with both weights 1, reading its buffer only up to the first null.
 */
package com.lanvevex.commons.segmentation;

import Jama.Matrix;
import Jama.QRDecomposition;

public class MML {
	/**
	 * log 2 ≈ 0.693 is the base hypothesis cost; five times it, ≈ 3.466, is charged to runs too
	 * short to have a spread.
	 */
	private static final double PRIOR_INIT = -Math.log(0.5d);
	private static final double _5PRIOR_INIT = -5*Math.log(0.5d);

	static final double iK = Math.sqrt(2 * Math.PI);

	public MML() {
		
	}

	public static Energies computeLine(Double[] data, double lambda, double mu) {
		Energies en = new Energies();

		int n = data.length;
		double prior = PRIOR_INIT;

		if (n>1) {
			double[][] arrayX = new double[n][2];
			double[][] arrayY = new double[n][1];

			for (int i = 0; i < n; i++ ) {
				arrayX[i][0] = 1;
				arrayX[i][1] = i + 1;
				arrayY[i][0] = data[i];
			}
			Matrix x = new Matrix(arrayX);
			Matrix y = new Matrix(arrayY);

			// Least-squares line fit via QR decomposition
			QRDecomposition QR = new QRDecomposition(x);
			Matrix Q = QR.getQ();
			Matrix R = QR.getR();
			// Solves R·b = Qᵀy; lin holds the intercept at (0,0) and the slope at (1,0), with
			// positions counted from 1.
			Matrix lin = R.inverse().times(Q.transpose().times(y));

			double[] Ai = new double[n];

			double s = 0;
			double sSq = 0;

			for (int i = 0; i < n; i++) {
				Ai[i] = data[i] - lin.get(0, 0) - lin.get(1, 0) * (i + 1);

				s += Ai[i];
				sSq += (Ai[i] * Ai[i]);
			}

			double mean = s / n;
			// Population variance as E[x²] − mean², clamped at zero because rounding can turn it
			// slightly negative for near-constant data.
			double SD2 = Math.max(0.0d, sSq / n - mean * mean);
			double SD = Math.sqrt(SD2);

			// A spread at or below 1e-10 counts as exact, so only the prior is charged and log(SD)
			// is never taken at zero.
			if (SD <= 0.0000000001){
				en.eHyp = prior;
				en.eDat = 0.0;			
			} else {
				en.eHyp = prior + 1.5d * Math.log(n - 1) - 2 * Math.log(SD);
				en.eDat = n * Math.log(iK * SD) + 0.5 * sSq / (SD2) - n * Math.log(0.001);
			}
		} else {
			// With one value the hypothesis cost scales with that value; n must be at least 1
			// since data[0] is read.
			en.eHyp = data[0] * 100000;
			en.eDat = 0.0d;
		}

		en.eTotal = lambda * en.eHyp + mu * en.eDat;
		return en;
	}
	
	public static Energies compute(Double[] data, double lambda, double mu) {
		Energies en = new Energies();

		int n = data.length;
		double prior = PRIOR_INIT;

		if (n>1) {
			double[] Ai = new double[n];
			double s = 0;
			double sSq = 0;

			for (int i = 0; i < n; i++) {
				Ai[i] = data[i] ;
				s += Ai[i];
				sSq += (Ai[i] * Ai[i]);
			}

			double mean = s / n;
			double SD2 = Math.max(0.0d, sSq / n - mean * mean);
			double SD = Math.sqrt(SD2);

			if (SD <= 0.0000000001){
				en.eHyp = prior;
				en.eDat = 0.0;			
			} else {
				// For {1,3}: s=4, sSq=10, mean=2, SD=1, so eHyp = 0.693 and eDat = 2·log 2.507 + 5
				// ≈ 6.838; unlike computeLine, the raw half sum of squares is added.
				en.eHyp = prior + Math.log(n - 1) - Math.log(SD);
				en.eDat = n * Math.log(iK * SD) + 0.5 * sSq ;
			}
		} else {
			en.eHyp = 5*prior;
			en.eDat = 0.0d;
		}

		en.eTotal = lambda * en.eHyp + mu * en.eDat;
		return en;
	}

	public static double computeFast(Double[] data) {
		int n = 0;
		double prior = PRIOR_INIT;

		// A buffer with fewer than two values before its null is charged the five-fold prior,
		// as in compute.
		if (data.length>1) {
			double s = 0;
			double sSq = 0;

			// A null entry marks the end of the data
			for (int i = 0; i < data.length; i++) {
				Double d = data[i];
				if (d==null)
					break;
				
				s += d;
				sSq += (d * d);
				n++;
			}

			// n counts only values before the first null, so a long buffer can still hold fewer
			// than two.
			if (n <= 1)
				return _5PRIOR_INIT;

			double mean = s / n;
			double SD2 = Math.max(0.0d, sSq / n - mean * mean);
			double SD = Math.sqrt(SD2);

			if (SD <= 0.0000000001){
				return prior;
			} else {
				double eHyp = prior + Math.log(n - 1) - Math.log(SD);
				double eDat = n * Math.log(iK * SD) + 0.5 * sSq ;
				return eHyp + eDat;
			}
		} else {
			return _5PRIOR_INIT;
		}
	}
	

}
