/**
 * Turns a millisecond duration into a short string of up to limit nonzero units, from largest to
 * smallest.
 */
public class DurationFormat {

	public static String format(long duration, int limit) {
		// Anything under one second, including negative values, prints as zero seconds.
		if (duration < 1000L) return "0сек";
		final long seconds = duration / 1000L;
		final long minutes = seconds / 60L;
		final long remainingSeconds = seconds % 60L;
		final long hours = minutes / 60L;
		final long remainingMinutes = minutes % 60L;
		final long days = hours / 24L;
		final long remainingHours = hours % 24L;
		final long weeks = days / 7L;
		final long remainingDays = days % 7L;
		// a month is counted as four weeks
		final long months = weeks / 4L;
		final long remainingWeeks = weeks % 4L;
		StringBuilder builder = new StringBuilder();
		// limit drops only when a unit is nonzero, so zero units don't use it up; e.g. 90061000 ms
		// with limit 2 gives "1д 1ч", and the extra minute and second are dropped.
		if (months > 0L && (limit--) > 0) {
			builder.append(months).append("м ");
		}
		if (remainingWeeks > 0L && (limit--) > 0) {
			builder.append(remainingWeeks).append("н ");
		}
		if (remainingDays > 0L && (limit--) > 0) {
			builder.append(remainingDays).append("д ");
		}
		if (remainingHours > 0L && (limit--) > 0) {
			builder.append(remainingHours).append("ч ");
		}
		if (remainingMinutes > 0L && (limit--) > 0) {
			builder.append(remainingMinutes).append("мин ");
		}
		if (remainingSeconds > 0L && (limit--) > 0) {
			builder.append(remainingSeconds).append("c ");
		}
		// Trim removes the trailing space; a limit of zero or less gives an empty string.
		return builder.toString().trim();
	}
}
