package app.sync;

import com.google.common.math.LongMath;
import com.google.common.util.concurrent.RateLimiter;

import java.util.concurrent.TimeUnit;

/**
 * Rate limiter that spaces permits at a stable interval and lets idle time accumulate
 * as stored permits.
 */
public abstract class SmoothRateLimiter extends RateLimiter {
	/**
	 * The currently stored permits.
	 */
	public double storedPermits;

	/**
	 * The maximum number of stored permits.
	 */
	public double maxPermits;

	/**
	 * The interval between two unit requests, at our stable rate. E.g., a stable rate of 5 permits per
	 * second has a stable interval of 200ms.
	 */
	public double stableIntervalMicros;

	/**
	 * The time in micros at which the next request can be granted.
	 */
	public long nextFreeTicketMicros = 0L; // could be either in the past or future

	public SmoothRateLimiter(SleepingStopwatch stopwatch) {
		super(stopwatch);
	}

	@Override
	public final void b(long nowMicros, double permitsPerSecond) {
		resync(nowMicros);
		// For example, 5 permits per second gives 1,000,000 / 5 = 200,000 micros per permit.
		double stableIntervalMicros = TimeUnit.SECONDS.toMicros(1L) / permitsPerSecond;
		this.stableIntervalMicros = stableIntervalMicros;
		this.setRateAndInterval(permitsPerSecond, stableIntervalMicros);
	}

	public abstract double coolDownIntervalMicros();

	@Override
	public final long e(int requiredPermits, long nowMicros) {
		// Idle time since the last grant is credited as stored permits before any are spent.
		resync(nowMicros);
		// The caller waits only until the previously reserved time. This request's own cost is
		// pushed onto the next caller.
		long returnValue = nextFreeTicketMicros;
		double storedPermitsToSpend = Math.min((double) requiredPermits, storedPermits); // min(requiredPermits, storedPermits)
		double freshPermits = requiredPermits - storedPermitsToSpend;
		// Stored permits are spent first, and each fresh permit costs one stable interval. For
		// example, 3 required with 1 stored gives 2 * 200,000 = 400,000 micros plus the stored
		// cost.
		long waitMicros =
				this.storedPermitsToWaitTime(this.storedPermits, storedPermitsToSpend) + (long) (freshPermits * stableIntervalMicros);

		// A saturating add keeps a huge wait from wrapping to a negative time.
		this.nextFreeTicketMicros = LongMath.saturatedAdd(nextFreeTicketMicros, waitMicros);
		this.storedPermits -= storedPermitsToSpend;
		return returnValue;
	}

	/**
	 * Translates a specified portion of our currently stored permits which we want to spend/acquire,
	 * into a throttling time.
	 *
	 * <p>This always holds: {@code 0 <= permitsToTake <= storedPermits}
	 */
	public abstract long storedPermitsToWaitTime(double storedPermits, double permitsToTake);

	/**
	 * Updates {@code storedPermits} and {@code nextFreeTicketMicros} based on the current time.
	 */
	public final void resync(long nowMicros) {
		if (nowMicros > nextFreeTicketMicros) {
			// Idle micros are divided by the cool-down interval and capped at maxPermits. For
			// example, 600,000 idle micros at 200,000 per permit adds 3.
			double newPermits = (nowMicros - nextFreeTicketMicros) / coolDownIntervalMicros();
			storedPermits = Math.min(maxPermits, storedPermits + newPermits);
			nextFreeTicketMicros = nowMicros;
		}
	}

	public abstract void setRateAndInterval(double permitsPerSecond, double stableIntervalMicros);

	@Override
	public final double a() {
		// This inverts the formula in b, so 200,000 micros gives back 5 per second.
		return TimeUnit.SECONDS.toMicros(1L) / stableIntervalMicros;
	}

	@Override
	public final long d() {
		return nextFreeTicketMicros;
	}
}
