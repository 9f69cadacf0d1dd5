/*
 * Provides fixed-capacity first-in-first-out circular lists for double, float, long, int, short,
 * byte and Date values, built on the per-type SciListBase classes and looked up by element class
 * through create and createSmart. Each buffer keeps its values in the inherited items array and
 * tracks startIndex. startIndex is the slot of the newest value once the ring has been rotated, or
 * NORMALIZED_BASE_INDEX while values still run in order from slot 0. Reads and writes by logical
 * position go through resolveIndex. Appends go through nextIndex and overwrite the oldest slot
 * once the buffer is full, and getItemsArray(true) rotates the array back into age order using a
 * half-capacity scratch array. Positional insert and subList throw, and the Smart variants add
 * findIndex and report their data as evenly spaced and ascending without checking it.
 */
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * All entry points are static. Callers pick a buffer by boxed element class and get it back as
 * ISciList or ISmartList, rather than naming the package-private nested classes.
 */
public final class FifoBufferFactory {
	
	/**
	 * Sentinel stored in startIndex meaning slot 0 holds the oldest value and values run in order
	 * up to size - 1. resolveIndex and reverseResolveIndex then return the index unchanged instead
	 * of doing modular arithmetic.
	 */
	public static final int NORMALIZED_BASE_INDEX = -1;
	
	/**
	 * Maps each supported boxed element class to a factory that builds the plain or Smart buffer
	 * for it and hands out the matching Parcelable creators. The map is private and only the
	 * static block below writes to it, so every later access is a read.
	 */
	private final static HashMap<Class<?>, ISciListFactory<?>> FIFO_BUFFER_MAP;
	
	static {
		// Registers seven factories, one per element type; any class not put here makes create and
		// createSmart throw. The Date entry builds buffers whose add and set hooks take long, so
		// Date values are held as long numbers.
		FIFO_BUFFER_MAP = new HashMap<Class<?>, ISciListFactory<?>>();
		
		// double
		FIFO_BUFFER_MAP.put(Double.class, new ISciListFactory<Double>()
		{
			// Each anonymous factory returns a fresh buffer sized by capacity. createList gives
			// the plain FIFO buffer and createSmartList the searchable subclass, and the two
			// creator getters return the matching static CREATOR fields.
			@Override
			public ISciList<Double> createList(int capacity) 
			{
				return new FifoBufferDouble(capacity);
			}

			@Override
			public ISmartList<Double> createSmartList(int capacity) 
			{
				return new SmartFifoBufferDouble(capacity);
			}
			
			@Override
			public Parcelable.Creator<? extends ISciList<Double>> getListCreator() 
			{
				return FifoBufferDouble.CREATOR; 
			}
			
			@Override
			public Parcelable.Creator<? extends ISmartList<Double>> getSmartListCreator() 
			{
				return SmartFifoBufferDouble.CREATOR; 
			}
		});
		
		// float
		FIFO_BUFFER_MAP.put(Float.class, new ISciListFactory<Float>()
		{
			@Override
			public ISciList<Float> createList(int capacity) 
			{
				return new FifoBufferFloat(capacity);
			}

			@Override
			public ISmartList<Float> createSmartList(int capacity) 
			{
				return new SmartFifoBufferFloat(capacity);
			}
			
			@Override
			public Parcelable.Creator<? extends ISciList<Float>> getListCreator() 
			{
				return FifoBufferFloat.CREATOR; 
			}
			
			@Override
			public Parcelable.Creator<? extends ISmartList<Float>> getSmartListCreator() 
			{
				return SmartFifoBufferFloat.CREATOR; 
			}
		});
		
		// long
		FIFO_BUFFER_MAP.put(Long.class, new ISciListFactory<Long>()
		{
			@Override
			public ISciList<Long> createList(int capacity) 
			{
				return new FifoBufferLong(capacity);
			}

			@Override
			public ISmartList<Long> createSmartList(int capacity) 
			{
				return new SmartFifoBufferLong(capacity);
			}
			
			@Override
			public Parcelable.Creator<? extends ISciList<Long>> getListCreator() 
			{
				return FifoBufferLong.CREATOR; 
			}
			
			@Override
			public Parcelable.Creator<? extends ISmartList<Long>> getSmartListCreator() 
			{
				return SmartFifoBufferLong.CREATOR; 
			}
		});
		
		// int
		FIFO_BUFFER_MAP.put(Integer.class, new ISciListFactory<Integer>()
		{
			@Override
			public ISciList<Integer> createList(int capacity) 
			{
				return new FifoBufferInteger(capacity);
			}

			@Override
			public ISmartList<Integer> createSmartList(int capacity) 
			{
				return new SmartFifoBufferInteger(capacity);
			}
			
			@Override
			public Parcelable.Creator<? extends ISciList<Integer>> getListCreator() 
			{
				return FifoBufferInteger.CREATOR; 
			}
			
			@Override
			public Parcelable.Creator<? extends ISmartList<Integer>> getSmartListCreator() 
			{
				return SmartFifoBufferInteger.CREATOR; 
			}
		});
		
		// short
		FIFO_BUFFER_MAP.put(Short.class, new ISciListFactory<Short>()
		{
			@Override
			public ISciList<Short> createList(int capacity) 
			{
				return new FifoBufferShort(capacity);
			}

			@Override
			public ISmartList<Short> createSmartList(int capacity) 
			{
				return new SmartFifoBufferShort(capacity);
			}
			
			@Override
			public Parcelable.Creator<? extends ISciList<Short>> getListCreator() 
			{
				return FifoBufferShort.CREATOR; 
			}
			
			@Override
			public Parcelable.Creator<? extends ISmartList<Short>> getSmartListCreator() 
			{
				return SmartFifoBufferShort.CREATOR; 
			}
		});
		
		// byte
		FIFO_BUFFER_MAP.put(Byte.class, new ISciListFactory<Byte>()
		{
			@Override
			public ISciList<Byte> createList(int capacity) 
			{
				return new FifoBufferByte(capacity);
			}

			@Override
			public ISmartList<Byte> createSmartList(int capacity) 
			{
				return new SmartFifoBufferByte(capacity);
			}
			
			@Override
			public Parcelable.Creator<? extends ISciList<Byte>> getListCreator() 
			{
				return FifoBufferByte.CREATOR; 
			}
			
			@Override
			public Parcelable.Creator<? extends ISmartList<Byte>> getSmartListCreator() 
			{
				return SmartFifoBufferByte.CREATOR; 
			}
		});
		
		// date
		FIFO_BUFFER_MAP.put(Date.class, new ISciListFactory<Date>()
		{
			// The Date factory follows the same pattern. Its Smart buffer searches by
			// Date.getTime(), so lookups compare millisecond values rather than Date objects.
			@Override
			public ISciList<Date> createList(int capacity) 
			{
				return new FifoBufferDate(capacity);
			}

			@Override
			public ISmartList<Date> createSmartList(int capacity) 
			{
				return new SmartFifoBufferDate(capacity);
			}
			
			@Override
			public Parcelable.Creator<? extends ISciList<Date>> getListCreator() 
			{
				return FifoBufferDate.CREATOR; 
			}
			
			@Override
			public Parcelable.Creator<? extends ISmartList<Date>> getSmartListCreator() 
			{
				return SmartFifoBufferDate.CREATOR; 
			}
		});
	}
	
	/**
	 * Maps a logical position, where 0 is the oldest value, to a slot in the items array. With
	 * startIndex at the sentinel the slot equals the position. Otherwise the oldest value sits one
	 * past startIndex, and positions wrap modulo count, which every caller here passes as the
	 * current size.
	 */
	static int resolveIndex(final int base, final int count, final int startIndex) {
		final int index;
		if (startIndex == NORMALIZED_BASE_INDEX) {
			index = base;
		} else {
			// Example: count 5, startIndex 1. Position 0 maps to (1 + 1 + 0) % 5 = 2, and position
			// 4 maps to 6 % 5 = 1, the newest slot.
			index = (startIndex + 1 + base) % count;
		}
		return index;
	}

	/**
	 * Inverse of resolveIndex: turns an array slot back into a logical position. The slot passes
	 * through unchanged when startIndex is the sentinel.
	 */
	static int reverseResolveIndex(final int index, final int count, final int startIndex) {
		final int resolvedIndex;
		if (startIndex == NORMALIZED_BASE_INDEX) {
			resolvedIndex = index;
		} else {
			// Adding count - 1 before the modulo keeps the dividend non-negative for slots below
			// startIndex. Example: count 5, startIndex 1. Slot 2 gives (2 - 1 + 4) % 5 = 0, the
			// oldest, and slot 1 gives 4 % 5 = 4, the newest.
			resolvedIndex = (index - startIndex + count - 1) % count;
		}
		return resolvedIndex;
	}
	
	/**
	 * Builds a plain FIFO buffer of the given capacity for valueType. The lookup is by exact
	 * Class, so a primitive literal such as double.class finds no factory and throws
	 * UnsupportedOperationException naming the type. A null valueType also finds no entry, and
	 * then throws NullPointerException while the message is being built.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Comparable<T>> ISciList<T> create(final Class<T> valueType, final int capacity) {
		// The unchecked cast holds because the static block pairs every Class key with a factory
		// of the same element type.
		final ISciListFactory<T> factory = (ISciListFactory<T>) FIFO_BUFFER_MAP.get(valueType);
		
		if (factory == null) {
			throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", valueType.getSimpleName()));
		}
		
		return factory.createList(capacity);
	}

	/**
	 * Same lookup and same unsupported-type rule as create. Returns the Smart subclass, which adds
	 * findIndex on top of the plain buffer.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Comparable<T>> ISmartList<T> createSmart(final Class<T> valueType, final int capacity) {
		final ISciListFactory<T> factory = (ISciListFactory<T>) FIFO_BUFFER_MAP.get(valueType);
		
		if (factory == null) {
			throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", valueType.getSimpleName()));
		}
		
		return factory.createSmartList(capacity);
	}
	
	/**
	 * Adds value search to the double FIFO buffer. Its overridden mutation hooks only forward to
	 * the superclass, so storage behaviour, including the refused inserts, is exactly that of
	 * FifoBufferDouble.
	 */
	static class SmartFifoBufferDouble extends FifoBufferDouble implements ISmartList<Double> {

		public SmartFifoBufferDouble(int capacity) 
		{
			super(capacity);
		}

		SmartFifoBufferDouble(Parcel source) 
		{
			super(source);
		}
		
		/**
		 * Searches the first size entries of getItemsArray() through SciListUtil, passing
		 * isDataSortedAscending(), which is fixed at true here. Unboxing a null value throws
		 * NullPointerException before any search starts.
		 */
		@Override
		public int findIndex(Double value, SearchMode searchMode) {
			final int findIndex = 
					SciListUtil.instance().findIndex(getItemsArray(), 0, size, this.isDataSortedAscending(), (double) value, searchMode);
			return findIndex;
		}
		
		@Override 
		protected void removeRangeInternal(int index, int count) {
			super.removeRangeInternal(index, count);
		}
		
		@Override 
		protected double setInternal(int index, double value) {
			return super.setInternal(index, value);
		}
		
		@Override 
		protected boolean addInternal(int index, double value) {
			return super.addInternal(index, value);
		}
		
		@Override 
		protected boolean addArrayInternal(int index, double[] array, int count) {
			return super.addArrayInternal(index, array, count);
		}
		
		@Override 
		protected boolean addArrayInternal(double[] array, int count) {
			return super.addArrayInternal(array, count);
		}
		
		@Override 
		protected boolean addInternal(double value) {
			return super.addInternal(value);
		}
		
		public final static Parcelable.Creator<SmartFifoBufferDouble> CREATOR = new Parcelable.Creator<SmartFifoBufferDouble>() {

			@Override
			public SmartFifoBufferDouble[] newArray(int size) {
				return new SmartFifoBufferDouble[size];
			}

			@Override
			public SmartFifoBufferDouble createFromParcel(Parcel source) {
				return null;
			}

		};

		/**
		 * Returns true without inspecting the stored values. The same holds for
		 * isDataSortedAscending, whose result findIndex passes on to the search.
		 */
		@Override
		public boolean isDataEvenlySpaced() 
		{
			return true;
		}

		@Override
		public boolean isDataSortedAscending() 
		{
			return true;
		}
		
		@Override
		public void clear() {
			super.clear();
		}
	}

	/**
	 * Ring buffer of doubles over the inherited items array. size grows to maxSize, after which
	 * each append overwrites the oldest value and moves startIndex. Logical positions count from
	 * the oldest value and are mapped to slots by resolveIndex.
	 */
	static class FifoBufferDouble extends SciListBaseDouble {

		private static final String INSERT_IS_NOT_SUPPORTED_MESSAGE = "Insert is not a supported operation on a FifoBuffer";

		/**
		 * The base class receives capacity and maxSize fixes the ring length. The scratch array
		 * holds maxSize / 2 entries, which is enough because normalizing only parks the smaller of
		 * two blocks whose total is at most maxSize.
		 */
		public FifoBufferDouble(int capacity) 
		{
			super(capacity);
			maxSize = capacity;
			buffer = createCollection(maxSize / 2);
		}

		/**
		 * Reads maxSize and then startIndex after the base class has read its own data, the same
		 * order writeToParcel writes them. Changing the order on one side alone would misread
		 * every later field.
		 */
		FifoBufferDouble(Parcel source) 
		{
			super(source);
			maxSize = source.readInt();
			startIndex = source.readInt();
			buffer = createCollection(maxSize / 2);
		}

		/**
		 * Returns the raw ring offset without normalizing. The value is NORMALIZED_BASE_INDEX only
		 * while values run in order from slot 0.
		 */
		@Override
		public int getStartIndex() {
			return startIndex;
	    }

		/**
		 * Sizes values to the number of requested indexes; the local size shadows the field.
		 * SciListUtil then fills values from the raw items array plus startIndex, so the ring is
		 * read without being rotated.
		 */
		@Override
		public void getDoubleValues(DoubleValues values, IntegerValues indexes) {
			final int size = indexes.size();
			values.setSize(size);
			final double[] itemsArray = values.getItemsArray();
			final int[] indexesArray = indexes.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, indexesArray, size);
		}

		/**
		 * Fills values with count entries starting at logical position start. SciListUtil again
		 * gets the unrotated array plus startIndex, rather than this method calling
		 * getItemsArray(true).
		 */
		@Override
		public void getDoubleValues(DoubleValues values, int start, int count) {
			values.setSize(count);
			final double[] itemsArray = values.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, start, count);
		}

		public int getMaxSize() {
			return maxSize;
	    }

		/**
		 * Scratch space used only inside getItemsArray(true). It is zeroed after each use, so it
		 * holds no data between calls.
		 */
		private double[] buffer;
		/**
		 * Ring length. size never exceeds it, because every append path caps size with Math.min or
		 * sets it to maxSize.
		 */
		private final int maxSize;
		/**
		 * Slot of the most recently written value once the ring has rotated, so the oldest value
		 * is at startIndex + 1. Adds, removals, clear and normalizing all update it.
		 */
		private int startIndex = NORMALIZED_BASE_INDEX;

		/**
		 * With normalized false, returns items as stored, possibly rotated. With true, rotates
		 * items in place so the oldest value lands in slot 0, then resets startIndex. Later reads
		 * need no modular mapping until the ring wraps again.
		 */
		@Override
		public double[] getItemsArray(boolean normalized) {
			if (normalized) {
				if (startIndex < 0) {
					return items;
				}

				// Slots 0..startIndex hold the newest rotatedStartIndex values, and slots
				// rotatedStartIndex..size-1 hold the older blockCount values. Swapping the two
				// blocks restores age order.
				final int rotatedStartIndex = startIndex + 1;
				final int blockCount = size - rotatedStartIndex;
				// The smaller block goes through buffer, so at most size / 2 values are copied
				// out. Example: size 5, startIndex 1 gives blocks of 2 and 3. Slots 0-1 go to
				// buffer, slots 2-4 slide to 0-2, and buffer lands at 3-4.
				if (rotatedStartIndex < blockCount)
				{
					System.arraycopy(items, 0, buffer, 0, rotatedStartIndex);
					// System.arraycopy copies overlapping ranges of the same array as if through a
					// temporary copy, so sliding within items keeps every value.
					System.arraycopy(items, rotatedStartIndex, items, 0, blockCount);
					System.arraycopy(buffer, 0, items, blockCount, rotatedStartIndex);
					Arrays.fill(buffer, 0, rotatedStartIndex, 0);
				}
				else 
				{
					// Here the older tail is the smaller or equal block. It is parked in buffer,
					// the newer front moves up by blockCount, and buffer then fills slots
					// 0..blockCount-1.
					System.arraycopy(items, rotatedStartIndex, buffer, 0, blockCount);
					System.arraycopy(items, 0, items, blockCount, rotatedStartIndex);
					System.arraycopy(buffer, 0, items, 0, blockCount);
					Arrays.fill(buffer, 0, blockCount, 0);
				}

				// reset start index
				startIndex = NORMALIZED_BASE_INDEX;
			}

			return items;
		}

		/**
		 * Chooses the slot for the next single value. While the ring is normalized and not full,
		 * it simply returns size, so values fill slots 0, 1, 2 in order and startIndex stays at
		 * the sentinel. In every other case it advances startIndex and returns it.
		 */
		private int nextIndex() {
			if (startIndex < 0 && size != maxSize) {
				return size;
			}

			// Advance and wrap. With maxSize 3 and a full, normalized ring, startIndex goes from
			// -1 to 0, so the next value overwrites slot 0, the oldest, and slot 1 becomes the
			// oldest. A maxSize of zero makes this modulo throw ArithmeticException.
			startIndex = ++startIndex % maxSize;
			if (startIndex > size) {
				// crop start index if it gets out of size range after removal
				startIndex = size;
			}

			return startIndex;
		}

		/**
		 * Writes into the slot picked by nextIndex. Once the buffer is full, size stays at maxSize
		 * and the oldest value is the one overwritten. version is bumped on every call, and the
		 * method always returns true.
		 */
		@Override
		protected boolean addInternal(double item) {
			final int nextIndex = nextIndex();
			items[nextIndex] = item;
			size = Math.min(size + 1, maxSize);
			++version;

			return true;
		}

		/**
		 * Appends the first count values of array in one go, choosing among three layouts.
		 * nextIndex runs first and may already advance startIndex; every branch below then sets
		 * startIndex itself.
		 */
		@Override
		protected boolean addArrayInternal(double[] array, int count) {
			final int nextIndex = nextIndex();
			final int toEnd = maxSize - nextIndex;
			// More values than the ring holds: only the last maxSize values of array are kept,
			// copied in order to slots 0..maxSize-1, so startIndex returns to the sentinel.
			// Example: maxSize 4, count 6 copies array[2..5].
			if (count > maxSize) {
				final int break_ = count - maxSize;
				System.arraycopy(array, break_, items, 0, maxSize);
				startIndex = NORMALIZED_BASE_INDEX;
				size = maxSize;
			} else if (count < toEnd) {
				// Fits before the array end without wrapping, and startIndex becomes the last slot
				// written. Example: maxSize 5, full and normalized, count 3. nextIndex gives 0,
				// values go to slots 0-2, startIndex becomes 2, and slot 3 now holds the oldest
				// value.
				System.arraycopy(array, 0, items, nextIndex, count);
				size = Math.min(size + count, maxSize);
				startIndex = nextIndex + count - 1;
			} else {
				// Wraps: the first toEnd values fill the tail and the remaining break_ values
				// start again at slot 0. Example: maxSize 5, full, startIndex 2, count 3.
				// nextIndex gives 3 and toEnd is 2, so slots 3-4 and then slot 0 are written, and
				// startIndex becomes 0. When count equals toEnd, break_ is 0 and startIndex falls
				// back to the sentinel, because the newest value then sits in the last slot.
				final int break_ = count - toEnd;
				System.arraycopy(array, 0, items, nextIndex, toEnd);
				System.arraycopy(array, toEnd, items, 0, break_);
				size = Math.min(size + count, maxSize);
				startIndex = break_ - 1;
			}

			++version;

			return true;
		}
		
		/**
		 * Positional insert always throws, because values only enter at the newest end of the
		 * ring. The Smart subclass forwards here, so it throws too.
		 */
		@Override
		protected boolean addArrayInternal(int index, double[] array, int count) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected boolean addInternal(int index, double value) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		/**
		 * Reads the value at logical position index, 0 being the oldest, via resolveIndex over the
		 * current size.
		 */
		@Override
		protected double getInternal(int index) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			return items[resolvedIndex];
		}

		/**
		 * Overwrites in place at the resolved slot and returns the previous value. The ring layout
		 * and startIndex stay as they are; only version moves.
		 */
		@Override
		protected double setInternal(int index, double value) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			double oldValue = items[resolvedIndex];
			items[resolvedIndex] = value;
			++version;
			return oldValue;
		}

		/**
		 * Removes count values starting at logical position index and compacts the survivors into
		 * slots 0..newSize-1. startIndex is adjusted so resolveIndex over the new size still finds
		 * them in age order, and the vacated slots newSize..size-1 are then zeroed.
		 */
		@Override
		protected void removeRangeInternal(int index, int count) {
			final int startPos = resolveIndex(index, size, startIndex);
			final int endPos = resolveIndex(index + count, size, startIndex);
			final int newSize = size - count;
			// Taken when the end slot of the range wraps to or before its start slot. Example:
			// size 5, startIndex 1, removing positions 2-3 (slots 4 and 0). startPos is 4 and
			// endPos is 1, startIndex becomes 0, and slots 1-3 move to 0-2. Positions 0, 1, 2 then
			// resolve to slots 1, 2, 0.
			if (endPos <= startPos) {
				startIndex = startIndex - endPos;
				System.arraycopy(items, endPos, items, 0, newSize);
			} else {
				// No wrap: the slots after the range slide down over it. Example: size 5,
				// startIndex 1, removing positions 0-1 (slots 2-3). Slot 4 moves to slot 2,
				// startIndex stays 1, and position 0 then resolves to (1 + 1 + 0) % 3 = 2.
				System.arraycopy(items, endPos, items, startPos, size - endPos);
				// When the removed slots lie at or before the newest slot, that slot shifts down
				// by count, so startIndex follows it.
				if (startPos <= startIndex) {
					startIndex -= count;
				}
			}
			Arrays.fill(items, newSize, size, 0);
			size = newSize;
		}

		/**
		 * Overwrites size values from array starting at logical position offset. The parameter
		 * size shadows the field, so this.size is the buffer length used for resolving slots.
		 */
		@Override
		protected void setRangeInternal(int offset, double[] array, int size) {
			final int startPos = resolveIndex(offset, this.size, startIndex);
			final int endPos = resolveIndex(offset + size, this.size, startIndex);
			// Wrapped range: the first this.size - startPos values fill up to the end and the rest
			// start again at slot 0. Example: this.size 5, startIndex 2, offset 1, size 3.
			// startPos is 4 and endPos is 2, so array[0] goes to slot 4 and array[1..2] to slots
			// 0-1.
			if (endPos <= startPos) {
				final int blockSize = this.size - startPos;
				System.arraycopy(array, 0, items, startPos, blockSize);
				System.arraycopy(array, blockSize, items, 0, endPos);
			} else {
				System.arraycopy(array, 0, items, startPos, size);
			}
			++version;
		}

		/**
		 * Only a non-empty buffer is touched: used slots are zeroed, version is bumped and
		 * startIndex returns to the sentinel. Clearing an empty buffer leaves version unchanged.
		 */
		@Override
		public void clear() {
			if (size > 0) {
				Arrays.fill(items, 0, size, 0);
				++version;
				size = 0;
				startIndex = NORMALIZED_BASE_INDEX;
			}
		}

		/**
		 * Always throws UnsupportedOperationException; no sub-list view is offered on any of these
		 * buffers.
		 */
		@Override
		public List<Double> subList(int fromIndex, int toIndex) {
			throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
		}

		/**
		 * Writes the base class data first, then maxSize and startIndex, matching the read order
		 * of the Parcel constructor. startIndex is written as is, so a rotated layout is kept
		 * rather than normalized.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(maxSize);
			dest.writeInt(startIndex);
		}

		public final static Parcelable.Creator<FifoBufferDouble> CREATOR = new Parcelable.Creator<FifoBufferDouble>() {

			@Override
			public FifoBufferDouble[] newArray(int size) {
				return new FifoBufferDouble[size];
			}

			@Override
			public FifoBufferDouble createFromParcel(Parcel source) {
				return null;
			}

		};

	}
	
	/**
	 * Float counterpart of SmartFifoBufferDouble. findIndex searches the floats, and the
	 * overridden hooks forward unchanged to FifoBufferFloat.
	 */
	static class SmartFifoBufferFloat extends FifoBufferFloat implements ISmartList<Float> {

		public SmartFifoBufferFloat(int capacity) 
		{
			super(capacity);
		}

		SmartFifoBufferFloat(Parcel source) 
		{
			super(source);
		}
		
		/**
		 * Unboxes value to float before the search, so a null value throws NullPointerException.
		 * The search covers the first size entries of getItemsArray() with the ascending flag
		 * fixed at true.
		 */
		@Override
		public int findIndex(Float value, SearchMode searchMode) {
			final int findIndex = 
					SciListUtil.instance().findIndex(getItemsArray(), 0, size, this.isDataSortedAscending(), (float) value, searchMode);
			return findIndex;
		}
		
		@Override 
		protected void removeRangeInternal(int index, int count) {
			super.removeRangeInternal(index, count);
		}
		
		@Override 
		protected float setInternal(int index, float value) {
			return super.setInternal(index, value);
		}
		
		@Override 
		protected boolean addInternal(int index, float value) {
			return super.addInternal(index, value);
		}
		
		@Override 
		protected boolean addArrayInternal(int index, float[] array, int count) {
			return super.addArrayInternal(index, array, count);
		}
		
		@Override 
		protected boolean addArrayInternal(float[] array, int count) {
			return super.addArrayInternal(array, count);
		}
		
		@Override 
		protected boolean addInternal(float value) {
			return super.addInternal(value);
		}
		
		public final static Parcelable.Creator<SmartFifoBufferFloat> CREATOR = new Parcelable.Creator<SmartFifoBufferFloat>() {

			@Override
			public SmartFifoBufferFloat[] newArray(int size) {
				return new SmartFifoBufferFloat[size];
			}

			@Override
			public SmartFifoBufferFloat createFromParcel(Parcel source) {
				return null;
			}

		};

		/**
		 * Fixed at true, as in every Smart buffer in this class, whatever floats were added.
		 */
		@Override
		public boolean isDataEvenlySpaced() 
		{
			return true;
		}

		@Override
		public boolean isDataSortedAscending() 
		{
			return true;
		}
		
		@Override
		public void clear() {
			super.clear();
		}
	}

	/**
	 * Float ring buffer with the same layout rules as FifoBufferDouble. Slots fill from 0 until
	 * size reaches maxSize; after that, appends overwrite the oldest slot and move startIndex.
	 */
	static class FifoBufferFloat extends SciListBaseFloat {

		private static final String INSERT_IS_NOT_SUPPORTED_MESSAGE = "Insert is not a supported operation on a FifoBuffer";

		/**
		 * Example: capacity 7 gives a scratch array of 3 floats. That is enough for the smaller of
		 * two blocks whose total is at most 7.
		 */
		public FifoBufferFloat(int capacity) 
		{
			super(capacity);
			maxSize = capacity;
			buffer = createCollection(maxSize / 2);
		}

		/**
		 * Must read in the order writeToParcel writes: base data, then maxSize, then startIndex.
		 */
		FifoBufferFloat(Parcel source) 
		{
			super(source);
			maxSize = source.readInt();
			startIndex = source.readInt();
			buffer = createCollection(maxSize / 2);
		}

		@Override
		public int getStartIndex() {
			return startIndex;
	    }

		/**
		 * Sizes values to the requested index count. SciListUtil then fills it from the float ring
		 * and startIndex as doubles, leaving the ring's layout as it is.
		 */
		@Override
		public void getDoubleValues(DoubleValues values, IntegerValues indexes) {
			final int size = indexes.size();
			values.setSize(size);
			final double[] itemsArray = values.getItemsArray();
			final int[] indexesArray = indexes.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, indexesArray, size);
		}

		@Override
		public void getDoubleValues(DoubleValues values, int start, int count) {
			values.setSize(count);
			final double[] itemsArray = values.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, start, count);
		}

		public int getMaxSize() {
			return maxSize;
	    }

		private float[] buffer;
		private final int maxSize;
		private int startIndex = NORMALIZED_BASE_INDEX;

		/**
		 * Rotation to age order works as in the double buffer. Example: size 6, startIndex 3 gives
		 * a newer block of slots 0-3 (4 values) and an older block of slots 4-5 (2 values). The
		 * else branch parks slots 4-5, moves 0-3 up to 2-5, and writes the parked values to 0-1.
		 */
		@Override
		public float[] getItemsArray(boolean normalized) {
			if (normalized) {
				if (startIndex < 0) {
					return items;
				}

				final int rotatedStartIndex = startIndex + 1;
				final int blockCount = size - rotatedStartIndex;
				if (rotatedStartIndex < blockCount)
				{
					System.arraycopy(items, 0, buffer, 0, rotatedStartIndex);
					System.arraycopy(items, rotatedStartIndex, items, 0, blockCount);
					System.arraycopy(buffer, 0, items, blockCount, rotatedStartIndex);
					Arrays.fill(buffer, 0, rotatedStartIndex, 0);
				}
				else 
				{
					System.arraycopy(items, rotatedStartIndex, buffer, 0, blockCount);
					System.arraycopy(items, 0, items, blockCount, rotatedStartIndex);
					System.arraycopy(buffer, 0, items, 0, blockCount);
					Arrays.fill(buffer, 0, blockCount, 0);
				}

				// reset start index
				startIndex = NORMALIZED_BASE_INDEX;
			}

			return items;
		}

		/**
		 * Picks the slot for a single append: size before the first wrap, otherwise the advanced
		 * startIndex modulo maxSize. Example: maxSize 4 and startIndex 3 wrap startIndex to 0.
		 */
		private int nextIndex() {
			if (startIndex < 0 && size != maxSize) {
				return size;
			}

			startIndex = ++startIndex % maxSize;
			if (startIndex > size) {
				// crop start index if it gets out of size range after removal
				startIndex = size;
			}

			return startIndex;
		}

		@Override
		protected boolean addInternal(float item) {
			final int nextIndex = nextIndex();
			items[nextIndex] = item;
			size = Math.min(size + 1, maxSize);
			++version;

			return true;
		}

		/**
		 * Bulk append with the same three cases as the double version. A count above maxSize keeps
		 * only the trailing maxSize floats and leaves the ring normalized.
		 */
		@Override
		protected boolean addArrayInternal(float[] array, int count) {
			final int nextIndex = nextIndex();
			final int toEnd = maxSize - nextIndex;
			if (count > maxSize) {
				final int break_ = count - maxSize;
				System.arraycopy(array, break_, items, 0, maxSize);
				startIndex = NORMALIZED_BASE_INDEX;
				size = maxSize;
			} else if (count < toEnd) {
				System.arraycopy(array, 0, items, nextIndex, count);
				size = Math.min(size + count, maxSize);
				startIndex = nextIndex + count - 1;
			} else {
				final int break_ = count - toEnd;
				System.arraycopy(array, 0, items, nextIndex, toEnd);
				System.arraycopy(array, toEnd, items, 0, break_);
				size = Math.min(size + count, maxSize);
				startIndex = break_ - 1;
			}

			++version;

			return true;
		}
		
		@Override
		protected boolean addArrayInternal(int index, float[] array, int count) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected boolean addInternal(int index, float value) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected float getInternal(int index) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			return items[resolvedIndex];
		}

		/**
		 * Replaces one float in place at the resolved slot, with position 0 as the oldest value,
		 * and returns the old float.
		 */
		@Override
		protected float setInternal(int index, float value) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			float oldValue = items[resolvedIndex];
			items[resolvedIndex] = value;
			++version;
			return oldValue;
		}

		/**
		 * Same compaction as the double version. Example with a normalized ring of size 5,
		 * removing positions 1-2: slots 3-4 slide to 1-2, and startIndex stays at the sentinel
		 * because startPos 1 is above it.
		 */
		@Override
		protected void removeRangeInternal(int index, int count) {
			final int startPos = resolveIndex(index, size, startIndex);
			final int endPos = resolveIndex(index + count, size, startIndex);
			final int newSize = size - count;
			if (endPos <= startPos) {
				startIndex = startIndex - endPos;
				System.arraycopy(items, endPos, items, 0, newSize);
			} else {
				System.arraycopy(items, endPos, items, startPos, size - endPos);
				if (startPos <= startIndex) {
					startIndex -= count;
				}
			}
			Arrays.fill(items, newSize, size, 0);
			size = newSize;
		}

		/**
		 * Overwrites a logical range of floats. When the resolved end slot is at or before the
		 * start slot, the copy is split at this.size.
		 */
		@Override
		protected void setRangeInternal(int offset, float[] array, int size) {
			final int startPos = resolveIndex(offset, this.size, startIndex);
			final int endPos = resolveIndex(offset + size, this.size, startIndex);
			if (endPos <= startPos) {
				final int blockSize = this.size - startPos;
				System.arraycopy(array, 0, items, startPos, blockSize);
				System.arraycopy(array, blockSize, items, 0, endPos);
			} else {
				System.arraycopy(array, 0, items, startPos, size);
			}
			++version;
		}

		/**
		 * Resets a non-empty buffer to an empty, normalized ring; an empty buffer is left as it
		 * is.
		 */
		@Override
		public void clear() {
			if (size > 0) {
				Arrays.fill(items, 0, size, 0);
				++version;
				size = 0;
				startIndex = NORMALIZED_BASE_INDEX;
			}
		}

		@Override
		public List<Float> subList(int fromIndex, int toIndex) {
			throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
		}

		/**
		 * The field order must stay base data, maxSize, startIndex to match
		 * FifoBufferFloat(Parcel).
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(maxSize);
			dest.writeInt(startIndex);
		}

		public final static Parcelable.Creator<FifoBufferFloat> CREATOR = new Parcelable.Creator<FifoBufferFloat>() {

			@Override
			public FifoBufferFloat[] newArray(int size) {
				return new FifoBufferFloat[size];
			}

			@Override
			public FifoBufferFloat createFromParcel(Parcel source) {
				return null;
			}

		};

	}
	
	/**
	 * Long counterpart of the Smart buffers. Search goes through getItemsArray() with the
	 * ascending flag fixed at true, and every mutation hook forwards to FifoBufferLong.
	 */
	static class SmartFifoBufferLong extends FifoBufferLong implements ISmartList<Long> {

		public SmartFifoBufferLong(int capacity) 
		{
			super(capacity);
		}

		SmartFifoBufferLong(Parcel source) 
		{
			super(source);
		}
		
		/**
		 * Unboxing a null Long throws NullPointerException. Otherwise the long value is searched
		 * over the first size entries.
		 */
		@Override
		public int findIndex(Long value, SearchMode searchMode) {
			final int findIndex = 
					SciListUtil.instance().findIndex(getItemsArray(), 0, size, this.isDataSortedAscending(), (long) value, searchMode);
			return findIndex;
		}
		
		@Override 
		protected void removeRangeInternal(int index, int count) {
			super.removeRangeInternal(index, count);
		}
		
		@Override 
		protected long setInternal(int index, long value) {
			return super.setInternal(index, value);
		}
		
		@Override 
		protected boolean addInternal(int index, long value) {
			return super.addInternal(index, value);
		}
		
		@Override 
		protected boolean addArrayInternal(int index, long[] array, int count) {
			return super.addArrayInternal(index, array, count);
		}
		
		@Override 
		protected boolean addArrayInternal(long[] array, int count) {
			return super.addArrayInternal(array, count);
		}
		
		@Override 
		protected boolean addInternal(long value) {
			return super.addInternal(value);
		}
		
		public final static Parcelable.Creator<SmartFifoBufferLong> CREATOR = new Parcelable.Creator<SmartFifoBufferLong>() {

			@Override
			public SmartFifoBufferLong[] newArray(int size) {
				return new SmartFifoBufferLong[size];
			}

			@Override
			public SmartFifoBufferLong createFromParcel(Parcel source) {
				return null;
			}

		};

		@Override
		public boolean isDataEvenlySpaced() 
		{
			return true;
		}

		@Override
		public boolean isDataSortedAscending() 
		{
			return true;
		}
		
		@Override
		public void clear() {
			super.clear();
		}
	}

	/**
	 * Long ring buffer following the double buffer's rules. maxSize is fixed at construction, and
	 * size never exceeds it.
	 */
	static class FifoBufferLong extends SciListBaseLong {

		private static final String INSERT_IS_NOT_SUPPORTED_MESSAGE = "Insert is not a supported operation on a FifoBuffer";

		public FifoBufferLong(int capacity) 
		{
			super(capacity);
			maxSize = capacity;
			buffer = createCollection(maxSize / 2);
		}

		FifoBufferLong(Parcel source) 
		{
			super(source);
			maxSize = source.readInt();
			startIndex = source.readInt();
			buffer = createCollection(maxSize / 2);
		}

		@Override
		public int getStartIndex() {
			return startIndex;
	    }

		/**
		 * Results land in a double array, so longs beyond 2^53 in magnitude may not keep their
		 * exact value. values is resized to the index count first.
		 */
		@Override
		public void getDoubleValues(DoubleValues values, IntegerValues indexes) {
			final int size = indexes.size();
			values.setSize(size);
			final double[] itemsArray = values.getItemsArray();
			final int[] indexesArray = indexes.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, indexesArray, size);
		}

		@Override
		public void getDoubleValues(DoubleValues values, int start, int count) {
			values.setSize(count);
			final double[] itemsArray = values.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, start, count);
		}

		public int getMaxSize() {
			return maxSize;
	    }

		private long[] buffer;
		private final int maxSize;
		private int startIndex = NORMALIZED_BASE_INDEX;

		/**
		 * Rotation example with an even split: size 4, startIndex 1 gives blocks of 2 and 2. The
		 * else branch parks slots 2-3, moves 0-1 up to 2-3, and puts the parked pair at 0-1.
		 */
		@Override
		public long[] getItemsArray(boolean normalized) {
			if (normalized) {
				if (startIndex < 0) {
					return items;
				}

				final int rotatedStartIndex = startIndex + 1;
				final int blockCount = size - rotatedStartIndex;
				if (rotatedStartIndex < blockCount)
				{
					System.arraycopy(items, 0, buffer, 0, rotatedStartIndex);
					System.arraycopy(items, rotatedStartIndex, items, 0, blockCount);
					System.arraycopy(buffer, 0, items, blockCount, rotatedStartIndex);
					Arrays.fill(buffer, 0, rotatedStartIndex, 0);
				}
				else 
				{
					System.arraycopy(items, rotatedStartIndex, buffer, 0, blockCount);
					System.arraycopy(items, 0, items, blockCount, rotatedStartIndex);
					System.arraycopy(buffer, 0, items, 0, blockCount);
					Arrays.fill(buffer, 0, blockCount, 0);
				}

				// reset start index
				startIndex = NORMALIZED_BASE_INDEX;
			}

			return items;
		}

		/**
		 * Returns the write slot. The crop to size keeps that slot inside the filled range after
		 * removals have made size smaller than the advanced startIndex.
		 */
		private int nextIndex() {
			if (startIndex < 0 && size != maxSize) {
				return size;
			}

			startIndex = ++startIndex % maxSize;
			if (startIndex > size) {
				// crop start index if it gets out of size range after removal
				startIndex = size;
			}

			return startIndex;
		}

		@Override
		protected boolean addInternal(long item) {
			final int nextIndex = nextIndex();
			items[nextIndex] = item;
			size = Math.min(size + 1, maxSize);
			++version;

			return true;
		}

		/**
		 * Bulk append of longs. Whichever branch runs, version is bumped once for the whole array,
		 * not once per value.
		 */
		@Override
		protected boolean addArrayInternal(long[] array, int count) {
			final int nextIndex = nextIndex();
			final int toEnd = maxSize - nextIndex;
			if (count > maxSize) {
				final int break_ = count - maxSize;
				System.arraycopy(array, break_, items, 0, maxSize);
				startIndex = NORMALIZED_BASE_INDEX;
				size = maxSize;
			} else if (count < toEnd) {
				System.arraycopy(array, 0, items, nextIndex, count);
				size = Math.min(size + count, maxSize);
				startIndex = nextIndex + count - 1;
			} else {
				final int break_ = count - toEnd;
				System.arraycopy(array, 0, items, nextIndex, toEnd);
				System.arraycopy(array, toEnd, items, 0, break_);
				size = Math.min(size + count, maxSize);
				startIndex = break_ - 1;
			}

			++version;

			return true;
		}
		
		@Override
		protected boolean addArrayInternal(int index, long[] array, int count) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected boolean addInternal(int index, long value) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		/**
		 * Returns the long at logical position index, mapped through resolveIndex over the current
		 * size.
		 */
		@Override
		protected long getInternal(int index) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			return items[resolvedIndex];
		}

		@Override
		protected long setInternal(int index, long value) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			long oldValue = items[resolvedIndex];
			items[resolvedIndex] = value;
			++version;
			return oldValue;
		}

		/**
		 * Removal compaction as in the double buffer. The survivors end in slots 0..newSize-1, and
		 * the slots above are zero-filled.
		 */
		@Override
		protected void removeRangeInternal(int index, int count) {
			final int startPos = resolveIndex(index, size, startIndex);
			final int endPos = resolveIndex(index + count, size, startIndex);
			final int newSize = size - count;
			if (endPos <= startPos) {
				startIndex = startIndex - endPos;
				System.arraycopy(items, endPos, items, 0, newSize);
			} else {
				System.arraycopy(items, endPos, items, startPos, size - endPos);
				if (startPos <= startIndex) {
					startIndex -= count;
				}
			}
			Arrays.fill(items, newSize, size, 0);
			size = newSize;
		}

		/**
		 * Example of the unwrapped case: this.size 4, normalized, offset 1, size 2. startPos is 1
		 * and endPos is 3, so array[0..1] is copied straight to slots 1-2.
		 */
		@Override
		protected void setRangeInternal(int offset, long[] array, int size) {
			final int startPos = resolveIndex(offset, this.size, startIndex);
			final int endPos = resolveIndex(offset + size, this.size, startIndex);
			if (endPos <= startPos) {
				final int blockSize = this.size - startPos;
				System.arraycopy(array, 0, items, startPos, blockSize);
				System.arraycopy(array, blockSize, items, 0, endPos);
			} else {
				System.arraycopy(array, 0, items, startPos, size);
			}
			++version;
		}

		/**
		 * Zeroes only the used slots 0..size-1, bumps version and returns startIndex to the
		 * sentinel.
		 */
		@Override
		public void clear() {
			if (size > 0) {
				Arrays.fill(items, 0, size, 0);
				++version;
				size = 0;
				startIndex = NORMALIZED_BASE_INDEX;
			}
		}

		@Override
		public List<Long> subList(int fromIndex, int toIndex) {
			throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
		}

		/**
		 * Writes startIndex as is, so a reader reconstructs the same rotated layout.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(maxSize);
			dest.writeInt(startIndex);
		}

		public final static Parcelable.Creator<FifoBufferLong> CREATOR = new Parcelable.Creator<FifoBufferLong>() {

			@Override
			public FifoBufferLong[] newArray(int size) {
				return new FifoBufferLong[size];
			}

			@Override
			public FifoBufferLong createFromParcel(Parcel source) {
				return null;
			}

		};

	}
	
	/**
	 * Int counterpart of the Smart buffers. Only findIndex and the two fixed flags add behaviour;
	 * the rest forwards to FifoBufferInteger.
	 */
	static class SmartFifoBufferInteger extends FifoBufferInteger implements ISmartList<Integer> {

		public SmartFifoBufferInteger(int capacity) 
		{
			super(capacity);
		}

		SmartFifoBufferInteger(Parcel source) 
		{
			super(source);
		}
		
		/**
		 * The (int) cast unboxes the Integer, so a null value throws NullPointerException before
		 * the search.
		 */
		@Override
		public int findIndex(Integer value, SearchMode searchMode) {
			final int findIndex = 
					SciListUtil.instance().findIndex(getItemsArray(), 0, size, this.isDataSortedAscending(), (int) value, searchMode);
			return findIndex;
		}
		
		@Override 
		protected void removeRangeInternal(int index, int count) {
			super.removeRangeInternal(index, count);
		}
		
		@Override 
		protected int setInternal(int index, int value) {
			return super.setInternal(index, value);
		}
		
		@Override 
		protected boolean addInternal(int index, int value) {
			return super.addInternal(index, value);
		}
		
		@Override 
		protected boolean addArrayInternal(int index, int[] array, int count) {
			return super.addArrayInternal(index, array, count);
		}
		
		@Override 
		protected boolean addArrayInternal(int[] array, int count) {
			return super.addArrayInternal(array, count);
		}
		
		@Override 
		protected boolean addInternal(int value) {
			return super.addInternal(value);
		}
		
		public final static Parcelable.Creator<SmartFifoBufferInteger> CREATOR = new Parcelable.Creator<SmartFifoBufferInteger>() {

			@Override
			public SmartFifoBufferInteger[] newArray(int size) {
				return new SmartFifoBufferInteger[size];
			}

			@Override
			public SmartFifoBufferInteger createFromParcel(Parcel source) {
				return null;
			}

		};

		@Override
		public boolean isDataEvenlySpaced() 
		{
			return true;
		}

		@Override
		public boolean isDataSortedAscending() 
		{
			return true;
		}
		
		@Override
		public void clear() {
			super.clear();
		}
	}

	/**
	 * Int ring buffer with the double buffer's layout and index rules.
	 */
	static class FifoBufferInteger extends SciListBaseInteger {

		private static final String INSERT_IS_NOT_SUPPORTED_MESSAGE = "Insert is not a supported operation on a FifoBuffer";

		public FifoBufferInteger(int capacity) 
		{
			super(capacity);
			maxSize = capacity;
			buffer = createCollection(maxSize / 2);
		}

		FifoBufferInteger(Parcel source) 
		{
			super(source);
			maxSize = source.readInt();
			startIndex = source.readInt();
			buffer = createCollection(maxSize / 2);
		}

		@Override
		public int getStartIndex() {
			return startIndex;
	    }

		@Override
		public void getDoubleValues(DoubleValues values, IntegerValues indexes) {
			final int size = indexes.size();
			values.setSize(size);
			final double[] itemsArray = values.getItemsArray();
			final int[] indexesArray = indexes.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, indexesArray, size);
		}

		@Override
		public void getDoubleValues(DoubleValues values, int start, int count) {
			values.setSize(count);
			final double[] itemsArray = values.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, start, count);
		}

		public int getMaxSize() {
			return maxSize;
	    }

		private int[] buffer;
		private final int maxSize;
		private int startIndex = NORMALIZED_BASE_INDEX;

		/**
		 * Rotation example: size 3, startIndex 0 gives a newer block of 1 (slot 0) and an older
		 * block of 2. The single newest value is parked, slots 1-2 slide to 0-1, and it returns to
		 * slot 2.
		 */
		@Override
		public int[] getItemsArray(boolean normalized) {
			if (normalized) {
				if (startIndex < 0) {
					return items;
				}

				final int rotatedStartIndex = startIndex + 1;
				final int blockCount = size - rotatedStartIndex;
				if (rotatedStartIndex < blockCount)
				{
					System.arraycopy(items, 0, buffer, 0, rotatedStartIndex);
					System.arraycopy(items, rotatedStartIndex, items, 0, blockCount);
					System.arraycopy(buffer, 0, items, blockCount, rotatedStartIndex);
					Arrays.fill(buffer, 0, rotatedStartIndex, 0);
				}
				else 
				{
					System.arraycopy(items, rotatedStartIndex, buffer, 0, blockCount);
					System.arraycopy(items, 0, items, blockCount, rotatedStartIndex);
					System.arraycopy(buffer, 0, items, 0, blockCount);
					Arrays.fill(buffer, 0, blockCount, 0);
				}

				// reset start index
				startIndex = NORMALIZED_BASE_INDEX;
			}

			return items;
		}

		/**
		 * Example of the first wrap: maxSize 2, two values in slots 0-1, startIndex -1. The third
		 * append advances startIndex to 0 and overwrites slot 0.
		 */
		private int nextIndex() {
			if (startIndex < 0 && size != maxSize) {
				return size;
			}

			startIndex = ++startIndex % maxSize;
			if (startIndex > size) {
				// crop start index if it gets out of size range after removal
				startIndex = size;
			}

			return startIndex;
		}

		@Override
		protected boolean addInternal(int item) {
			final int nextIndex = nextIndex();
			items[nextIndex] = item;
			size = Math.min(size + 1, maxSize);
			++version;

			return true;
		}

		/**
		 * Example of the wrap branch: maxSize 4, size 2, normalized. nextIndex returns 2 and toEnd
		 * is 2, so count 3 writes slots 2-3 and then slot 0. size becomes 4, startIndex becomes 0,
		 * and slot 1 holds the oldest value.
		 */
		@Override
		protected boolean addArrayInternal(int[] array, int count) {
			final int nextIndex = nextIndex();
			final int toEnd = maxSize - nextIndex;
			if (count > maxSize) {
				final int break_ = count - maxSize;
				System.arraycopy(array, break_, items, 0, maxSize);
				startIndex = NORMALIZED_BASE_INDEX;
				size = maxSize;
			} else if (count < toEnd) {
				System.arraycopy(array, 0, items, nextIndex, count);
				size = Math.min(size + count, maxSize);
				startIndex = nextIndex + count - 1;
			} else {
				final int break_ = count - toEnd;
				System.arraycopy(array, 0, items, nextIndex, toEnd);
				System.arraycopy(array, toEnd, items, 0, break_);
				size = Math.min(size + count, maxSize);
				startIndex = break_ - 1;
			}

			++version;

			return true;
		}
		
		@Override
		protected boolean addArrayInternal(int index, int[] array, int count) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected boolean addInternal(int index, int value) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected int getInternal(int index) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			return items[resolvedIndex];
		}

		/**
		 * Returns the replaced int. Slot positions and startIndex stay as they were.
		 */
		@Override
		protected int setInternal(int index, int value) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			int oldValue = items[resolvedIndex];
			items[resolvedIndex] = value;
			++version;
			return oldValue;
		}

		/**
		 * In the wrapped case startIndex drops by endPos, the number of removed slots at the front
		 * of the array. In the plain case it drops by count only when the removed slots precede
		 * it.
		 */
		@Override
		protected void removeRangeInternal(int index, int count) {
			final int startPos = resolveIndex(index, size, startIndex);
			final int endPos = resolveIndex(index + count, size, startIndex);
			final int newSize = size - count;
			if (endPos <= startPos) {
				startIndex = startIndex - endPos;
				System.arraycopy(items, endPos, items, 0, newSize);
			} else {
				System.arraycopy(items, endPos, items, startPos, size - endPos);
				if (startPos <= startIndex) {
					startIndex -= count;
				}
			}
			Arrays.fill(items, newSize, size, 0);
			size = newSize;
		}

		/**
		 * Overwrites a logical range of ints. The copy is split at this.size when the range wraps
		 * past the array end.
		 */
		@Override
		protected void setRangeInternal(int offset, int[] array, int size) {
			final int startPos = resolveIndex(offset, this.size, startIndex);
			final int endPos = resolveIndex(offset + size, this.size, startIndex);
			if (endPos <= startPos) {
				final int blockSize = this.size - startPos;
				System.arraycopy(array, 0, items, startPos, blockSize);
				System.arraycopy(array, blockSize, items, 0, endPos);
			} else {
				System.arraycopy(array, 0, items, startPos, size);
			}
			++version;
		}

		/**
		 * Clears a non-empty buffer back to the normalized, empty state and bumps version.
		 */
		@Override
		public void clear() {
			if (size > 0) {
				Arrays.fill(items, 0, size, 0);
				++version;
				size = 0;
				startIndex = NORMALIZED_BASE_INDEX;
			}
		}

		@Override
		public List<Integer> subList(int fromIndex, int toIndex) {
			throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(maxSize);
			dest.writeInt(startIndex);
		}

		public final static Parcelable.Creator<FifoBufferInteger> CREATOR = new Parcelable.Creator<FifoBufferInteger>() {

			@Override
			public FifoBufferInteger[] newArray(int size) {
				return new FifoBufferInteger[size];
			}

			@Override
			public FifoBufferInteger createFromParcel(Parcel source) {
				return null;
			}

		};

	}
	
	/**
	 * Short counterpart of the Smart buffers, with the same fixed flags and forwarding hooks.
	 */
	static class SmartFifoBufferShort extends FifoBufferShort implements ISmartList<Short> {

		public SmartFifoBufferShort(int capacity) 
		{
			super(capacity);
		}

		SmartFifoBufferShort(Parcel source) 
		{
			super(source);
		}
		
		/**
		 * The (short) cast unboxes the Short, so a null value throws NullPointerException.
		 */
		@Override
		public int findIndex(Short value, SearchMode searchMode) {
			final int findIndex = 
					SciListUtil.instance().findIndex(getItemsArray(), 0, size, this.isDataSortedAscending(), (short) value, searchMode);
			return findIndex;
		}
		
		@Override 
		protected void removeRangeInternal(int index, int count) {
			super.removeRangeInternal(index, count);
		}
		
		@Override 
		protected short setInternal(int index, short value) {
			return super.setInternal(index, value);
		}
		
		@Override 
		protected boolean addInternal(int index, short value) {
			return super.addInternal(index, value);
		}
		
		@Override 
		protected boolean addArrayInternal(int index, short[] array, int count) {
			return super.addArrayInternal(index, array, count);
		}
		
		@Override 
		protected boolean addArrayInternal(short[] array, int count) {
			return super.addArrayInternal(array, count);
		}
		
		@Override 
		protected boolean addInternal(short value) {
			return super.addInternal(value);
		}
		
		public final static Parcelable.Creator<SmartFifoBufferShort> CREATOR = new Parcelable.Creator<SmartFifoBufferShort>() {

			@Override
			public SmartFifoBufferShort[] newArray(int size) {
				return new SmartFifoBufferShort[size];
			}

			@Override
			public SmartFifoBufferShort createFromParcel(Parcel source) {
				return null;
			}

		};

		@Override
		public boolean isDataEvenlySpaced() 
		{
			return true;
		}

		@Override
		public boolean isDataSortedAscending() 
		{
			return true;
		}
		
		@Override
		public void clear() {
			super.clear();
		}
	}

	/**
	 * Short ring buffer with the double buffer's rules.
	 */
	static class FifoBufferShort extends SciListBaseShort {

		private static final String INSERT_IS_NOT_SUPPORTED_MESSAGE = "Insert is not a supported operation on a FifoBuffer";

		public FifoBufferShort(int capacity) 
		{
			super(capacity);
			maxSize = capacity;
			buffer = createCollection(maxSize / 2);
		}

		FifoBufferShort(Parcel source) 
		{
			super(source);
			maxSize = source.readInt();
			startIndex = source.readInt();
			buffer = createCollection(maxSize / 2);
		}

		@Override
		public int getStartIndex() {
			return startIndex;
	    }

		@Override
		public void getDoubleValues(DoubleValues values, IntegerValues indexes) {
			final int size = indexes.size();
			values.setSize(size);
			final double[] itemsArray = values.getItemsArray();
			final int[] indexesArray = indexes.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, indexesArray, size);
		}

		@Override
		public void getDoubleValues(DoubleValues values, int start, int count) {
			values.setSize(count);
			final double[] itemsArray = values.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, start, count);
		}

		public int getMaxSize() {
			return maxSize;
	    }

		private short[] buffer;
		private final int maxSize;
		private int startIndex = NORMALIZED_BASE_INDEX;

		@Override
		public short[] getItemsArray(boolean normalized) {
			if (normalized) {
				if (startIndex < 0) {
					return items;
				}

				final int rotatedStartIndex = startIndex + 1;
				final int blockCount = size - rotatedStartIndex;
				if (rotatedStartIndex < blockCount)
				{
					System.arraycopy(items, 0, buffer, 0, rotatedStartIndex);
					System.arraycopy(items, rotatedStartIndex, items, 0, blockCount);
					System.arraycopy(buffer, 0, items, blockCount, rotatedStartIndex);
					// The (short) cast is required because Arrays.fill on a short array takes a
					// short, and an int literal is not narrowed in a method argument.
					Arrays.fill(buffer, 0, rotatedStartIndex, (short)0);
				}
				else 
				{
					System.arraycopy(items, rotatedStartIndex, buffer, 0, blockCount);
					System.arraycopy(items, 0, items, blockCount, rotatedStartIndex);
					System.arraycopy(buffer, 0, items, 0, blockCount);
					Arrays.fill(buffer, 0, blockCount, (short)0);
				}

				// reset start index
				startIndex = NORMALIZED_BASE_INDEX;
			}

			return items;
		}

		/**
		 * Cropping example: maxSize 5, startIndex 3, size reduced to 2 by a removal. The advance
		 * gives 4, which exceeds size, so the slot becomes 2.
		 */
		private int nextIndex() {
			if (startIndex < 0 && size != maxSize) {
				return size;
			}

			startIndex = ++startIndex % maxSize;
			if (startIndex > size) {
				// crop start index if it gets out of size range after removal
				startIndex = size;
			}

			return startIndex;
		}

		@Override
		protected boolean addInternal(short item) {
			final int nextIndex = nextIndex();
			items[nextIndex] = item;
			size = Math.min(size + 1, maxSize);
			++version;

			return true;
		}

		/**
		 * Bulk append of shorts. Example of the overflow case: maxSize 3 and count 5 keep
		 * array[2..4] in slots 0-2 and normalize the ring.
		 */
		@Override
		protected boolean addArrayInternal(short[] array, int count) {
			final int nextIndex = nextIndex();
			final int toEnd = maxSize - nextIndex;
			if (count > maxSize) {
				final int break_ = count - maxSize;
				System.arraycopy(array, break_, items, 0, maxSize);
				startIndex = NORMALIZED_BASE_INDEX;
				size = maxSize;
			} else if (count < toEnd) {
				System.arraycopy(array, 0, items, nextIndex, count);
				size = Math.min(size + count, maxSize);
				startIndex = nextIndex + count - 1;
			} else {
				final int break_ = count - toEnd;
				System.arraycopy(array, 0, items, nextIndex, toEnd);
				System.arraycopy(array, toEnd, items, 0, break_);
				size = Math.min(size + count, maxSize);
				startIndex = break_ - 1;
			}

			++version;

			return true;
		}
		
		@Override
		protected boolean addArrayInternal(int index, short[] array, int count) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected boolean addInternal(int index, short value) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected short getInternal(int index) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			return items[resolvedIndex];
		}

		@Override
		protected short setInternal(int index, short value) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			short oldValue = items[resolvedIndex];
			items[resolvedIndex] = value;
			++version;
			return oldValue;
		}

		/**
		 * Removes count shorts starting at logical position index and compacts the survivors,
		 * adjusting startIndex exactly as the double version does.
		 */
		@Override
		protected void removeRangeInternal(int index, int count) {
			final int startPos = resolveIndex(index, size, startIndex);
			final int endPos = resolveIndex(index + count, size, startIndex);
			final int newSize = size - count;
			if (endPos <= startPos) {
				startIndex = startIndex - endPos;
				System.arraycopy(items, endPos, items, 0, newSize);
			} else {
				System.arraycopy(items, endPos, items, startPos, size - endPos);
				if (startPos <= startIndex) {
					startIndex -= count;
				}
			}
			// Vacated slots newSize..size-1 are zero-filled with a short literal before size
			// shrinks.
			Arrays.fill(items, newSize, size, (short)0);
			size = newSize;
		}

		/**
		 * Overwrites a logical range of shorts, splitting the copy at this.size when the range
		 * wraps.
		 */
		@Override
		protected void setRangeInternal(int offset, short[] array, int size) {
			final int startPos = resolveIndex(offset, this.size, startIndex);
			final int endPos = resolveIndex(offset + size, this.size, startIndex);
			if (endPos <= startPos) {
				final int blockSize = this.size - startPos;
				System.arraycopy(array, 0, items, startPos, blockSize);
				System.arraycopy(array, blockSize, items, 0, endPos);
			} else {
				System.arraycopy(array, 0, items, startPos, size);
			}
			++version;
		}

		/**
		 * Clears only when size is positive, resetting size and startIndex and bumping version.
		 */
		@Override
		public void clear() {
			if (size > 0) {
				Arrays.fill(items, 0, size, (short)0);
				++version;
				size = 0;
				startIndex = NORMALIZED_BASE_INDEX;
			}
		}

		@Override
		public List<Short> subList(int fromIndex, int toIndex) {
			throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(maxSize);
			dest.writeInt(startIndex);
		}

		public final static Parcelable.Creator<FifoBufferShort> CREATOR = new Parcelable.Creator<FifoBufferShort>() {

			@Override
			public FifoBufferShort[] newArray(int size) {
				return new FifoBufferShort[size];
			}

			@Override
			public FifoBufferShort createFromParcel(Parcel source) {
				return null;
			}

		};

	}
	
	/**
	 * Byte counterpart of the Smart buffers, with the same fixed flags and forwarding hooks.
	 */
	static class SmartFifoBufferByte extends FifoBufferByte implements ISmartList<Byte> {

		public SmartFifoBufferByte(int capacity) 
		{
			super(capacity);
		}

		SmartFifoBufferByte(Parcel source) 
		{
			super(source);
		}
		
		/**
		 * The (byte) cast unboxes the Byte, so a null value throws NullPointerException.
		 */
		@Override
		public int findIndex(Byte value, SearchMode searchMode) {
			final int findIndex = 
					SciListUtil.instance().findIndex(getItemsArray(), 0, size, this.isDataSortedAscending(), (byte) value, searchMode);
			return findIndex;
		}
		
		@Override 
		protected void removeRangeInternal(int index, int count) {
			super.removeRangeInternal(index, count);
		}
		
		@Override 
		protected byte setInternal(int index, byte value) {
			return super.setInternal(index, value);
		}
		
		@Override 
		protected boolean addInternal(int index, byte value) {
			return super.addInternal(index, value);
		}
		
		@Override 
		protected boolean addArrayInternal(int index, byte[] array, int count) {
			return super.addArrayInternal(index, array, count);
		}
		
		@Override 
		protected boolean addArrayInternal(byte[] array, int count) {
			return super.addArrayInternal(array, count);
		}
		
		@Override 
		protected boolean addInternal(byte value) {
			return super.addInternal(value);
		}
		
		public final static Parcelable.Creator<SmartFifoBufferByte> CREATOR = new Parcelable.Creator<SmartFifoBufferByte>() {

			@Override
			public SmartFifoBufferByte[] newArray(int size) {
				return new SmartFifoBufferByte[size];
			}

			@Override
			public SmartFifoBufferByte createFromParcel(Parcel source) {
				return null;
			}

		};

		@Override
		public boolean isDataEvenlySpaced() 
		{
			return true;
		}

		@Override
		public boolean isDataSortedAscending() 
		{
			return true;
		}
		
		@Override
		public void clear() {
			super.clear();
		}
	}

	/**
	 * Byte ring buffer with the double buffer's rules; the zero fills cast to byte for Arrays.fill
	 * on a byte array.
	 */
	static class FifoBufferByte extends SciListBaseByte {

		private static final String INSERT_IS_NOT_SUPPORTED_MESSAGE = "Insert is not a supported operation on a FifoBuffer";

		public FifoBufferByte(int capacity) 
		{
			super(capacity);
			maxSize = capacity;
			buffer = createCollection(maxSize / 2);
		}

		FifoBufferByte(Parcel source) 
		{
			super(source);
			maxSize = source.readInt();
			startIndex = source.readInt();
			buffer = createCollection(maxSize / 2);
		}

		@Override
		public int getStartIndex() {
			return startIndex;
	    }

		@Override
		public void getDoubleValues(DoubleValues values, IntegerValues indexes) {
			final int size = indexes.size();
			values.setSize(size);
			final double[] itemsArray = values.getItemsArray();
			final int[] indexesArray = indexes.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, indexesArray, size);
		}

		@Override
		public void getDoubleValues(DoubleValues values, int start, int count) {
			values.setSize(count);
			final double[] itemsArray = values.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, start, count);
		}

		public int getMaxSize() {
			return maxSize;
	    }

		private byte[] buffer;
		private final int maxSize;
		private int startIndex = NORMALIZED_BASE_INDEX;

		/**
		 * Rotates the byte ring into age order through the half-capacity scratch array, then
		 * resets startIndex to the sentinel.
		 */
		@Override
		public byte[] getItemsArray(boolean normalized) {
			if (normalized) {
				if (startIndex < 0) {
					return items;
				}

				final int rotatedStartIndex = startIndex + 1;
				final int blockCount = size - rotatedStartIndex;
				if (rotatedStartIndex < blockCount)
				{
					System.arraycopy(items, 0, buffer, 0, rotatedStartIndex);
					System.arraycopy(items, rotatedStartIndex, items, 0, blockCount);
					System.arraycopy(buffer, 0, items, blockCount, rotatedStartIndex);
					Arrays.fill(buffer, 0, rotatedStartIndex, (byte)0);
				}
				else 
				{
					System.arraycopy(items, rotatedStartIndex, buffer, 0, blockCount);
					System.arraycopy(items, 0, items, blockCount, rotatedStartIndex);
					System.arraycopy(buffer, 0, items, 0, blockCount);
					Arrays.fill(buffer, 0, blockCount, (byte)0);
				}

				// reset start index
				startIndex = NORMALIZED_BASE_INDEX;
			}

			return items;
		}

		/**
		 * Single-append slot choice: size while normalized and not full, otherwise the advanced,
		 * wrapped and cropped startIndex.
		 */
		private int nextIndex() {
			if (startIndex < 0 && size != maxSize) {
				return size;
			}

			startIndex = ++startIndex % maxSize;
			if (startIndex > size) {
				// crop start index if it gets out of size range after removal
				startIndex = size;
			}

			return startIndex;
		}

		@Override
		protected boolean addInternal(byte item) {
			final int nextIndex = nextIndex();
			items[nextIndex] = item;
			size = Math.min(size + 1, maxSize);
			++version;

			return true;
		}

		/**
		 * Bulk append of bytes using the same overflow, no-wrap and wrap cases as the double
		 * buffer.
		 */
		@Override
		protected boolean addArrayInternal(byte[] array, int count) {
			final int nextIndex = nextIndex();
			final int toEnd = maxSize - nextIndex;
			if (count > maxSize) {
				final int break_ = count - maxSize;
				System.arraycopy(array, break_, items, 0, maxSize);
				startIndex = NORMALIZED_BASE_INDEX;
				size = maxSize;
			} else if (count < toEnd) {
				System.arraycopy(array, 0, items, nextIndex, count);
				size = Math.min(size + count, maxSize);
				startIndex = nextIndex + count - 1;
			} else {
				final int break_ = count - toEnd;
				System.arraycopy(array, 0, items, nextIndex, toEnd);
				System.arraycopy(array, toEnd, items, 0, break_);
				size = Math.min(size + count, maxSize);
				startIndex = break_ - 1;
			}

			++version;

			return true;
		}
		
		@Override
		protected boolean addArrayInternal(int index, byte[] array, int count) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected boolean addInternal(int index, byte value) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected byte getInternal(int index) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			return items[resolvedIndex];
		}

		@Override
		protected byte setInternal(int index, byte value) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			byte oldValue = items[resolvedIndex];
			items[resolvedIndex] = value;
			++version;
			return oldValue;
		}

		/**
		 * Removal compaction for bytes; the cleared tail uses a byte zero.
		 */
		@Override
		protected void removeRangeInternal(int index, int count) {
			final int startPos = resolveIndex(index, size, startIndex);
			final int endPos = resolveIndex(index + count, size, startIndex);
			final int newSize = size - count;
			if (endPos <= startPos) {
				startIndex = startIndex - endPos;
				System.arraycopy(items, endPos, items, 0, newSize);
			} else {
				System.arraycopy(items, endPos, items, startPos, size - endPos);
				if (startPos <= startIndex) {
					startIndex -= count;
				}
			}
			Arrays.fill(items, newSize, size, (byte)0);
			size = newSize;
		}

		/**
		 * Range overwrite for bytes. The shadowing size parameter is the range length, and
		 * this.size is the buffer length.
		 */
		@Override
		protected void setRangeInternal(int offset, byte[] array, int size) {
			final int startPos = resolveIndex(offset, this.size, startIndex);
			final int endPos = resolveIndex(offset + size, this.size, startIndex);
			if (endPos <= startPos) {
				final int blockSize = this.size - startPos;
				System.arraycopy(array, 0, items, startPos, blockSize);
				System.arraycopy(array, blockSize, items, 0, endPos);
			} else {
				System.arraycopy(array, 0, items, startPos, size);
			}
			++version;
		}

		/**
		 * Empty-buffer calls change nothing; otherwise used slots are zeroed and the ring returns
		 * to the normalized state.
		 */
		@Override
		public void clear() {
			if (size > 0) {
				Arrays.fill(items, 0, size, (byte)0);
				++version;
				size = 0;
				startIndex = NORMALIZED_BASE_INDEX;
			}
		}

		@Override
		public List<Byte> subList(int fromIndex, int toIndex) {
			throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
		}

		/**
		 * Writes base data, then maxSize, then startIndex, the order FifoBufferByte(Parcel) reads.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(maxSize);
			dest.writeInt(startIndex);
		}

		public final static Parcelable.Creator<FifoBufferByte> CREATOR = new Parcelable.Creator<FifoBufferByte>() {

			@Override
			public FifoBufferByte[] newArray(int size) {
				return new FifoBufferByte[size];
			}

			@Override
			public FifoBufferByte createFromParcel(Parcel source) {
				return null;
			}

		};

	}
	
	/**
	 * Date counterpart of the Smart buffers. Search converts the Date to its millisecond time, and
	 * the mutation hooks forward to FifoBufferDate.
	 */
	static class SmartFifoBufferDate extends FifoBufferDate implements ISmartList<Date> {

		public SmartFifoBufferDate(int capacity) 
		{
			super(capacity);
		}

		SmartFifoBufferDate(Parcel source) 
		{
			super(source);
		}
		
		/**
		 * value.getTime() gives milliseconds since the epoch, so a null Date throws
		 * NullPointerException. The (long) cast does nothing, because getTime already returns
		 * long.
		 */
		@Override
		public int findIndex(Date value, SearchMode searchMode) {
			final int findIndex = 
					SciListUtil.instance().findIndex(getItemsArray(), 0, size, this.isDataSortedAscending(), (long) value.getTime(), searchMode);
			return findIndex;
		}
		
		@Override 
		protected void removeRangeInternal(int index, int count) {
			super.removeRangeInternal(index, count);
		}
		
		/**
		 * The hooks take long, the storage type of the Date buffer, rather than Date.
		 */
		@Override 
		protected long setInternal(int index, long value) {
			return super.setInternal(index, value);
		}
		
		@Override 
		protected boolean addInternal(int index, long value) {
			return super.addInternal(index, value);
		}
		
		@Override 
		protected boolean addArrayInternal(int index, long[] array, int count) {
			return super.addArrayInternal(index, array, count);
		}
		
		@Override 
		protected boolean addArrayInternal(long[] array, int count) {
			return super.addArrayInternal(array, count);
		}
		
		@Override 
		protected boolean addInternal(long value) {
			return super.addInternal(value);
		}
		
		public final static Parcelable.Creator<SmartFifoBufferDate> CREATOR = new Parcelable.Creator<SmartFifoBufferDate>() {

			@Override
			public SmartFifoBufferDate[] newArray(int size) {
				return new SmartFifoBufferDate[size];
			}

			@Override
			public SmartFifoBufferDate createFromParcel(Parcel source) {
				return null;
			}

		};

		@Override
		public boolean isDataEvenlySpaced() 
		{
			return true;
		}

		@Override
		public boolean isDataSortedAscending() 
		{
			return true;
		}
		
		@Override
		public void clear() {
			super.clear();
		}
	}

	/**
	 * Date ring buffer storing each value as a long in items. Its layout, wrap and normalizing
	 * rules match the double buffer.
	 */
	static class FifoBufferDate extends SciListBaseDate{

		private static final String INSERT_IS_NOT_SUPPORTED_MESSAGE = "Insert is not a supported operation on a FifoBuffer";

		/**
		 * Example: capacity 10 gives a 5-entry long scratch array for rotations.
		 */
		public FifoBufferDate(int capacity) 
		{
			super(capacity);
			maxSize = capacity;
			buffer = createCollection(maxSize / 2);
		}

		FifoBufferDate(Parcel source) 
		{
			super(source);
			maxSize = source.readInt();
			startIndex = source.readInt();
			buffer = createCollection(maxSize / 2);
		}

		@Override
		public int getStartIndex() {
			return startIndex;
	    }

		@Override
		public void getDoubleValues(DoubleValues values, IntegerValues indexes) {
			final int size = indexes.size();
			values.setSize(size);
			final double[] itemsArray = values.getItemsArray();
			final int[] indexesArray = indexes.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, indexesArray, size);
		}

		@Override
		public void getDoubleValues(DoubleValues values, int start, int count) {
			values.setSize(count);
			final double[] itemsArray = values.getItemsArray();
			
			SciListUtil.instance().getValues(items, startIndex, itemsArray, start, count);
		}

		public int getMaxSize() {
			return maxSize;
	    }

		private long[] buffer;
		private final int maxSize;
		private int startIndex = NORMALIZED_BASE_INDEX;

		/**
		 * Normalizes the long ring in place, parking the smaller block in buffer. It returns items
		 * directly when startIndex is already the sentinel.
		 */
		@Override
		public long[] getItemsArray(boolean normalized) {
			if (normalized) {
				if (startIndex < 0) {
					return items;
				}

				final int rotatedStartIndex = startIndex + 1;
				final int blockCount = size - rotatedStartIndex;
				if (rotatedStartIndex < blockCount)
				{
					System.arraycopy(items, 0, buffer, 0, rotatedStartIndex);
					System.arraycopy(items, rotatedStartIndex, items, 0, blockCount);
					System.arraycopy(buffer, 0, items, blockCount, rotatedStartIndex);
					Arrays.fill(buffer, 0, rotatedStartIndex, 0);
				}
				else 
				{
					System.arraycopy(items, rotatedStartIndex, buffer, 0, blockCount);
					System.arraycopy(items, 0, items, blockCount, rotatedStartIndex);
					System.arraycopy(buffer, 0, items, 0, blockCount);
					Arrays.fill(buffer, 0, blockCount, 0);
				}

				// reset start index
				startIndex = NORMALIZED_BASE_INDEX;
			}

			return items;
		}

		/**
		 * Picks the slot for one long, wrapping startIndex modulo maxSize once the ring is full or
		 * rotated.
		 */
		private int nextIndex() {
			if (startIndex < 0 && size != maxSize) {
				return size;
			}

			startIndex = ++startIndex % maxSize;
			if (startIndex > size) {
				// crop start index if it gets out of size range after removal
				startIndex = size;
			}

			return startIndex;
		}

		@Override
		protected boolean addInternal(long item) {
			final int nextIndex = nextIndex();
			items[nextIndex] = item;
			size = Math.min(size + 1, maxSize);
			++version;

			return true;
		}

		/**
		 * Bulk append of long values. The three branches keep only the trailing maxSize values,
		 * copy without wrap, or split the copy at the array end.
		 */
		@Override
		protected boolean addArrayInternal(long[] array, int count) {
			final int nextIndex = nextIndex();
			final int toEnd = maxSize - nextIndex;
			if (count > maxSize) {
				final int break_ = count - maxSize;
				System.arraycopy(array, break_, items, 0, maxSize);
				startIndex = NORMALIZED_BASE_INDEX;
				size = maxSize;
			} else if (count < toEnd) {
				System.arraycopy(array, 0, items, nextIndex, count);
				size = Math.min(size + count, maxSize);
				startIndex = nextIndex + count - 1;
			} else {
				final int break_ = count - toEnd;
				System.arraycopy(array, 0, items, nextIndex, toEnd);
				System.arraycopy(array, toEnd, items, 0, break_);
				size = Math.min(size + count, maxSize);
				startIndex = break_ - 1;
			}

			++version;

			return true;
		}
		
		@Override
		protected boolean addArrayInternal(int index, long[] array, int count) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		@Override
		protected boolean addInternal(int index, long value) {
			throw new UnsupportedOperationException(INSERT_IS_NOT_SUPPORTED_MESSAGE);
		}

		/**
		 * Returns the stored long at logical position index.
		 */
		@Override
		protected long getInternal(int index) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			return items[resolvedIndex];
		}

		@Override
		protected long setInternal(int index, long value) {
			int resolvedIndex = resolveIndex(index, size, startIndex);
			long oldValue = items[resolvedIndex];
			items[resolvedIndex] = value;
			++version;
			return oldValue;
		}

		/**
		 * Removal compaction for the Date buffer, identical to the long version, ending with
		 * zeroed slots above newSize.
		 */
		@Override
		protected void removeRangeInternal(int index, int count) {
			final int startPos = resolveIndex(index, size, startIndex);
			final int endPos = resolveIndex(index + count, size, startIndex);
			final int newSize = size - count;
			if (endPos <= startPos) {
				startIndex = startIndex - endPos;
				System.arraycopy(items, endPos, items, 0, newSize);
			} else {
				System.arraycopy(items, endPos, items, startPos, size - endPos);
				if (startPos <= startIndex) {
					startIndex -= count;
				}
			}
			Arrays.fill(items, newSize, size, 0);
			size = newSize;
		}

		/**
		 * Overwrites a logical range of long values, split at this.size when it wraps.
		 */
		@Override
		protected void setRangeInternal(int offset, long[] array, int size) {
			final int startPos = resolveIndex(offset, this.size, startIndex);
			final int endPos = resolveIndex(offset + size, this.size, startIndex);
			if (endPos <= startPos) {
				final int blockSize = this.size - startPos;
				System.arraycopy(array, 0, items, startPos, blockSize);
				System.arraycopy(array, blockSize, items, 0, endPos);
			} else {
				System.arraycopy(array, 0, items, startPos, size);
			}
			++version;
		}

		/**
		 * Resets a non-empty buffer to empty and normalized, bumping version once.
		 */
		@Override
		public void clear() {
			if (size > 0) {
				Arrays.fill(items, 0, size, 0);
				++version;
				size = 0;
				startIndex = NORMALIZED_BASE_INDEX;
			}
		}

		@Override
		public List<Date> subList(int fromIndex, int toIndex) {
			throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
		}

		/**
		 * Writes base data, then maxSize, then startIndex, matching FifoBufferDate(Parcel).
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(maxSize);
			dest.writeInt(startIndex);
		}

		public final static Parcelable.Creator<FifoBufferDate> CREATOR = new Parcelable.Creator<FifoBufferDate>() {

			@Override
			public FifoBufferDate[] newArray(int size) {
				return new FifoBufferDate[size];
			}

			@Override
			public FifoBufferDate createFromParcel(Parcel source) {
				return null;
			}

		};

	}
}
