/*
 * Static helpers that share no state with one another. A key-value codec pairs writeValue and
 * readValue under toByteArray and fromByteArray: a magic short, a version short and an entry count
 * come first, then each entry is a type byte, its payload and its key. Two future builders link a
 * Completer and a ResultFuture to each other before any work starts, so a failure during start-up
 * fails the returned future instead of escaping. Schema readers step a prepared statement row by
 * row, and small lookups map protocol and TLS names to enum constants or report a failure.
 */
package unnamed;

// Members moved verbatim out of Closer: copies of library internals (WorkManager's Data codec and
// launchOperation future, Room's schema readers, OkHttp's Protocol/TlsVersion lookups, coroutine
// sentinels and Result failure helpers) and resolveOrigin, which nothing calls. The real
// libraries supply the rest. This file stays out of the build.
public abstract class CloserInternals {
  /**
   * Each sentinel is a separate instance, and the label passed to CompletionState tells the two
   * apart.
   */
  public static final CompletionState REMOVED_TASK_SENTINEL = new CompletionState("REMOVED_TASK");
  public static final CompletionState CLOSED_EMPTY_SENTINEL = new CompletionState("CLOSED_EMPTY");
  public static boolean enabled;
  public static ConfigHolder sharedConfig;

  /**
   * Runs supplier on executor through a TracedRunnable that is given the writer, name, slot and
   * completer, and returns a future tied to that completer. The getClass calls make a null writer
   * or executor throw NullPointerException before anything is scheduled.
   */
  public static final ResultFuture wrapAsFuture(FrameWriter writer, String name, Executor executor, ValueSupplier supplier) {
      UnitValue unit = UnitValue.INSTANCE;
      writer.getClass();
      executor.getClass();
      ResultSlot slot = new ResultSlot();
      final Completer completer = new Completer();
      // The completer and the future point at each other: the future is built from the completer,
      // and then the completer is pointed back at it, so these lines must stay in this order.
      completer.future = new ValueCompletion();
      ResultFuture resultFuture = new ResultFuture(completer);
      completer.completer = resultFuture;
      completer.tag = Hashes.class;

      try {
         executor.execute((Runnable)(new TracedRunnable(writer, name, supplier, slot, completer)));
         // Reached only when execute accepted the task; if execute throws, the tag keeps the
         // earlier Hashes.class value.
         completer.tag = unit;
      } catch (Exception e) {
         // An Exception from execute does not reach the caller; it is handed to the future's
         // handler and resultFuture is still returned. Errors are not caught here.
         resultFuture.future.handle((Throwable) e);
      }

      return resultFuture;
  }

  /**
   * Classifies identifier against uid by change kind, in a fixed order: series occurrences first,
   * then an EVENT whose identifier equals uid, then a TASK whose identifier equals the joined
   * digest of the uid's UTF-8 bytes. Anything else falls to NATIVE_ADOPTED, and every argument
   * must be non-null.
   */
  public static final IdentityKind resolveOrigin(ChangeType kind, String identifier, String uid) {
      try {
          kind.getClass();
          identifier.getClass();
          uid.getClass();
          if (kind == ChangeType.EVENT_SERIES_OCCURRENCE || kind == ChangeType.TASK_SERIES_OCCURRENCE) {
              return IdentityKind.SERIES_OCCURRENCE;
          }

          // Example: kind EVENT with identifier "abc" and uid "abc" gives REMOTE_UID. The same
          // kind with different strings gives NATIVE_ADOPTED, because the digest comparison runs
          // only for TASK.
          if (kind == ChangeType.EVENT && identifier.equals(uid)) {
              return IdentityKind.REMOTE_UID;
          }

          if (kind == ChangeType.TASK) {
              // A blank uid is rejected before hashing; only TASK kinds reach this check.
              Properties.requireNotBlank(uid, "uid");
              MessageDigest digest = MessageDigest.getInstance("MD5");
              byte[] uidBytes = uid.getBytes(TextCharsets.UTF_8);
              uidBytes.getClass();
              byte[] hash = digest.digest(uidBytes);
              hash.getClass();
              ByteFormatter formatter = new ByteFormatter(2);
              if (identifier.equals(ArrayOps.joinToString(hash, formatter))) {
                  return IdentityKind.REMOTE_TASK_HASH;
              }
          }

          return IdentityKind.NATIVE_ADOPTED;
      } catch (Throwable thrown) {
          // Every caught throwable, including the checked exception that MessageDigest.getInstance
          // declares, goes to rethrow, and whatever rethrow returns is thrown.
          throw rethrow(thrown);
      }
  }

  /**
   * Builds one PriorityKey per row from the id, seq, from and to columns, cutting the long id and
   * seq down to int, and returns the built list after CollectionOps.sorted. The statement is
   * stepped until it runs out but is not closed here, so the caller keeps ownership of it.
   */
  public static final List readDependencies(SqlStatement statement) {
      // Column indexes are looked up once, before the loop, and reused for every row.
      int idColumn = CursorColumns.columnIndex(statement, "id");
      int seqColumn = CursorColumns.columnIndex(statement, "seq");
      int fromColumn = CursorColumns.columnIndex(statement, "from");
      int toColumn = CursorColumns.columnIndex(statement, "to");
      MutableResultList dependencies = CollectionUtils.createList();

      while(statement.step()) {
          dependencies.add(new PriorityKey((int)statement.getLong(idColumn), (int)statement.getLong(seqColumn), statement.getText(fromColumn), statement.getText(toColumn)));
      }

      return CollectionOps.sorted(CollectionUtils.build(dependencies));
  }

  public static final IndexInfo readIndexInfo(DatabaseConnection connection, String indexName, boolean unique) {
      SqlStatement statement = connection.prepare("PRAGMA index_xinfo(`" + indexName + "`)");

      IndexInfo info;
      try {
          int seqnoColumn = CursorColumns.columnIndex(statement, "seqno");
          int cidColumn = CursorColumns.columnIndex(statement, "cid");
          int nameColumn = CursorColumns.columnIndex(statement, "name");
          int descColumn = CursorColumns.columnIndex(statement, "desc");
          if (seqnoColumn == -1 || cidColumn == -1 || nameColumn == -1 || descColumn == -1) {
              info = null;
          } else {
              // Both maps use seqno as the key, so a repeated seqno overwrites the name and the
              // order together and the two stay aligned.
              LinkedHashMap columnsBySeq = new LinkedHashMap();
              LinkedHashMap ordersBySeq = new LinkedHashMap();

              while(statement.step()) {
                  // Negative cid marks key columns that are not table columns
                  if ((int)statement.getLong(cidColumn) < 0) {
                      continue;
                  }

                  int seq = (int)statement.getLong(seqnoColumn);
                  String columnName = statement.getText(nameColumn);
                  String order;
                  // Any positive desc value means descending; 0 maps to ASC.
                  if (statement.getLong(descColumn) > 0L) {
                      order = "DESC";
                  } else {
                      order = "ASC";
                  }

                  columnsBySeq.put(seq, columnName);
                  ordersBySeq.put(seq, order);
              }

              // The entry set is sorted with a SortKeyComparator, and only the values are copied
              // out in that sorted order. The list is presized from the sorted iterable's size.
              Iterable sortedColumns = CollectionOps.sortedWith(columnsBySeq.entrySet(), new SortKeyComparator(9));
              ArrayList columnNames = new ArrayList(ListUtil.sizeOf(sortedColumns));
              Iterator iterator = sortedColumns.iterator();

              while(iterator.hasNext()) {
                  columnNames.add((String) ((Map.Entry) iterator.next()).getValue());
              }

              List columns = CollectionOps.toList(columnNames);
              // Orders are built the same way as column names, from their own map with the same
              // seqno keys.
              Iterable sortedOrders = CollectionOps.sortedWith(ordersBySeq.entrySet(), new SortKeyComparator(10));
              ArrayList orderNames = new ArrayList(ListUtil.sizeOf(sortedOrders));
              iterator = sortedOrders.iterator();

              while(iterator.hasNext()) {
                  orderNames.add((String) ((Map.Entry) iterator.next()).getValue());
              }

              List orders = CollectionOps.toList(orderNames);
              info = new IndexInfo(indexName, unique, columns, orders);
          }
      } catch (Throwable e) {
          try {
              // Rethrows the original error after the finally block closes the statement with that
              // error passed as the cause.
              throw e;
          } finally {
              CollectionUtils.closeFinally(statement, e);
          }
      }

      // Closed with a null cause on the success path only, because the failure path has already
      // closed the statement above.
      CollectionUtils.closeFinally(statement, null);
      return info;
  }

  /**
   * Throws the stored cause when result is a Failure and does nothing for any other value,
   * including null. The thrown cause is caught and passed through rethrow.
   */
  public static final void throwIfFailure(Object result) {
      try {
         if (result instanceof Failure) {
            throw ((Failure) result).cause;
        }
      } catch (Throwable ex) {
          throw rethrow(ex);
      }
  }

  /**
   * Writes one entry as a type byte (0 to 14), then the payload in DataOutputStream's big-endian
   * encoding, then the key. readValue reads only the payload for a given tag and leaves the type
   * byte and the key to its caller.
   */
  public static final void writeValue(DataOutputStream stream, String key, Object value) throws IOException {
      // null has its own tag 0 and no payload.
      if (value == null) {
          stream.writeByte(0);
      } else if (value instanceof Boolean) {
          stream.writeByte(1);
          stream.writeBoolean((Boolean) value);
      } else if (value instanceof Byte) {
          stream.writeByte(2);
          stream.writeByte(((Number) value).byteValue());
      } else if (value instanceof Integer) {
          stream.writeByte(3);
          stream.writeInt(((Number) value).intValue());
      } else if (value instanceof Long) {
          stream.writeByte(4);
          stream.writeLong(((Number) value).longValue());
      } else if (value instanceof Float) {
          stream.writeByte(5);
          stream.writeFloat(((Number) value).floatValue());
      } else if (value instanceof Double) {
          stream.writeByte(6);
          stream.writeDouble(((Number) value).doubleValue());
      } else if (value instanceof String) {
          stream.writeByte(7);
          // writeUTF writes modified UTF-8 after a two-byte length and throws
          // UTFDataFormatException when the encoding exceeds 65535 bytes; the same limit applies
          // to keys and to String array elements.
          stream.writeUTF((String) value);
      } else {
          // Any other non-array type, such as Short or Character, is rejected before a byte is
          // written. A primitive array like int[] is not an Object[], so it fails here too.
          if (!(value instanceof Object[])) {
              throw new IllegalArgumentException("Unsupported value type " + TypeRefs.of(value.getClass()).simpleName());
          }
          Object[] items = (Object[]) value;
          // The array's runtime class is compared with each boxed array class in turn, so the tag
          // follows the declared array type and not the types of its elements.
          TypeRef arrayType = TypeRefs.of(items.getClass());
          int type;
          if (arrayType.equals(TypeRefs.of(Boolean[].class))) {
              type = 8;
          } else if (arrayType.equals(TypeRefs.of(Byte[].class))) {
              type = 9;
          } else if (arrayType.equals(TypeRefs.of(Integer[].class))) {
              type = 10;
          } else if (arrayType.equals(TypeRefs.of(Long[].class))) {
              type = 11;
          } else if (arrayType.equals(TypeRefs.of(Float[].class))) {
              type = 12;
          } else if (arrayType.equals(TypeRefs.of(Double[].class))) {
              type = 13;
          } else {
              if (!arrayType.equals(TypeRefs.of(String[].class))) {
                  throw new IllegalArgumentException("Unsupported value type " + TypeRefs.of(items.getClass()).qualifiedName());
              }
              type = 14;
          }
          stream.writeByte(type);
          // The element count comes before the elements so readValue can size its array. Example:
          // new Integer[]{5, null} writes tag 10, count 2, then the ints 5 and 0.
          stream.writeInt(items.length);
          for (Object item : items) {
              Boolean booleanItem = null;
              Byte byteItem = null;
              Integer intItem = null;
              Long longItem = null;
              Float floatItem = null;
              Double doubleItem = null;
              String stringItem = null;
              if (type == 8) {
                  if (item instanceof Boolean) {
                      booleanItem = (Boolean) item;
                  }
                  // A null or mismatched element is written as false. The numeric branches below
                  // write 0 the same way, so such elements come back as false or 0 after a round
                  // trip; only String arrays restore nulls.
                  stream.writeBoolean(booleanItem != null ? booleanItem.booleanValue() : false);
              } else if (type == 9) {
                  if (item instanceof Byte) {
                      byteItem = (Byte) item;
                  }
                  stream.writeByte(byteItem != null ? (int) byteItem.byteValue() : 0);
              } else if (type == 10) {
                  if (item instanceof Integer) {
                      intItem = (Integer) item;
                  }
                  stream.writeInt(intItem != null ? intItem.intValue() : 0);
              } else if (type == 11) {
                  if (item instanceof Long) {
                      longItem = (Long) item;
                  }
                  stream.writeLong(longItem != null ? longItem.longValue() : 0L);
              } else if (type == 12) {
                  if (item instanceof Float) {
                      floatItem = (Float) item;
                  }
                  stream.writeFloat(floatItem != null ? floatItem.floatValue() : 0.0F);
              } else if (type == 13) {
                  if (item instanceof Double) {
                      doubleItem = (Double) item;
                  }
                  stream.writeDouble(doubleItem != null ? doubleItem.doubleValue() : 0.0);
              } else if (type == 14) {
                  if (item instanceof String) {
                      stringItem = (String) item;
                  }
                  // Null strings are written as a marker value
                  if (stringItem == null) {
                      stringItem = "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d";
                  }
                  stream.writeUTF(stringItem);
              }
          }
      }
      // The key follows the value, and fromByteArray reads the entry in that same order.
      stream.writeUTF(key);
  }

    /**
     * Maps an exact, case-sensitive name to its constant, so "h2" gives HTTP_2 while "HTTP/1.1"
     * matches nothing. Any other string goes to Log2.failInput, and null is returned if that call
     * returns. A null argument throws NullPointerException from equals.
     */
    public static Protocol parseProtocol(String protocol) {
        if(protocol.equals("http/1.0")) {
            return Protocol.HTTP_1_0;
        } else if(protocol.equals("http/1.1")) {
            return Protocol.HTTP_1_1;
        } else if(protocol.equals("h2_prior_knowledge")) {
            return Protocol.H2_PRIOR_KNOWLEDGE;
        } else if(protocol.equals("h2")) {
            return Protocol.HTTP_2;
        } else if(protocol.equals("spdy/3.1")) {
            return Protocol.SPDY_3;
        } else if(protocol.equals("quic")) {
            return Protocol.QUIC;
        } else {
            Log2.failInput("Unexpected protocol: " + protocol);
            return null;
        }
    }
    
    public static TlsVersion parseTlsVersion(String javaName) {
        // The hashCode switch narrows the input to one candidate, and equals then confirms it,
        // since different strings can share a hash. A name with no match falls through to
        // failUnexpected.
        switch(javaName.hashCode()) {
            case -503070503: 
                if(javaName.equals("TLSv1.1")) {
                    return TlsVersion.TLS_1_1;
                }
                break;
            case -503070502: 
                if(javaName.equals("TLSv1.2")) {
                    return TlsVersion.TLS_1_2;
                }
                break;
            case -503070501: 
                if(javaName.equals("TLSv1.3")) {
                    return TlsVersion.TLS_1_3;
                }
                break;
            case 79201641: 
                if(javaName.equals("SSLv3")) {
                    return TlsVersion.SSL_3_0;
                }
                break;
            case 79923350: 
                if(javaName.equals("TLSv1")) {
                    return TlsVersion.TLS_1_0;
                }
        }

        Log2.failUnexpected("Unexpected TLS version: " + javaName);
        return null;
    }

    /**
     * Only values of 1 or more pass. Zero or a negative value is reported through failArgument,
     * with the value appended to the message.
     */
    public static final void checkParallelism(int parallelism) {
        if(parallelism < 1) {
            Log2.failArgument(Hashes.appendInt(parallelism, "Expected positive parallelism level, but got "));
        }

    }

    /**
     * Does nothing for a null closeable. With no cause, an error from close propagates. With a
     * cause, the close error is added to cause as suppressed, and the caller still throws cause
     * itself, as toByteArray and fromByteArray do.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if(closeable != null) {
                if(cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeError) {
                        Checks.addSuppressed(cause, closeError);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }
    
    /**
     * Checks only the upper bound: toIndex 5 with size 5 passes, toIndex 6 throws, and negative
     * values are not rejected here.
     */
    public static final void checkRangeIndexes(int toIndex, int size) {
        if(toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }
    
    public static final Failure createFailure(Throwable exception) {
        // getClass makes a null exception throw NullPointerException before it is wrapped.
        exception.getClass();
        return new Failure(exception);
    }
    
    /**
     * Reads the payload for one tag written by writeValue; the caller has already read the tag
     * byte. Each array tag reads an int count and then that many elements. An unknown tag goes to
     * failState, and null is returned if that call returns.
     */
    public static final Serializable readValue(DataInputStream stream, byte type) throws IOException {
        int index;
        if(type == 0) {
            return null;
        } else if(type == 1) {
            return Boolean.valueOf(stream.readBoolean());
        } else if(type == 2) {
            return Byte.valueOf(stream.readByte());
        } else if(type == 3) {
            return Integer.valueOf(stream.readInt());
        } else if(type == 4) {
            return Long.valueOf(stream.readLong());
        } else if(type == 5) {
            return Float.valueOf(stream.readFloat());
        } else if(type == 6) {
            return Double.valueOf(stream.readDouble());
        } else if(type == 7) {
            return stream.readUTF();
        } else {
            int count;
            if(type == 8) {
                // A negative count makes the array allocation throw NegativeArraySizeException
                // before any element is read.
                count = stream.readInt();
                Boolean[] booleans = new Boolean[count];
            
                for(index = 0; index < count; ++index) {
                    booleans[index] = Boolean.valueOf(stream.readBoolean());
                }

                return booleans;
            } else if(type == 9) {
                count = stream.readInt();
                Byte[] bytes = new Byte[count];
            
                for(index = 0; index < count; ++index) {
                    bytes[index] = Byte.valueOf(stream.readByte());
                }

                return bytes;
            } else if(type == 10) {
                count = stream.readInt();
                Integer[] integers = new Integer[count];
            
                for(index = 0; index < count; ++index) {
                    integers[index] = Integer.valueOf(stream.readInt());
                }

                return integers;
            } else if(type == 11) {
                count = stream.readInt();
                Long[] longs = new Long[count];
            
                for(index = 0; index < count; ++index) {
                    longs[index] = Long.valueOf(stream.readLong());
                }

                return longs;
            } else if(type == 12) {
                count = stream.readInt();
                Float[] floats = new Float[count];
            
                for(index = 0; index < count; ++index) {
                    floats[index] = Float.valueOf(stream.readFloat());
                }

                return floats;
            } else if(type == 13) {
                count = stream.readInt();
                Double[] doubles = new Double[count];
            
                for(index = 0; index < count; ++index) {
                    doubles[index] = Double.valueOf(stream.readDouble());
                }

                return doubles;
            } else if(type == 14) {
                count = stream.readInt();
                String[] strings = new String[count];
            
                for(index = 0; index < count; ++index) {
                    String text = stream.readUTF();
                    // The marker value stands for a null string
                    if(Comparison.equalsNullSafe(text, "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d")) {
                        text = null;
                    }

                    strings[index] = text;
                }

                return strings;
            } else {
                Log2.failState(Hashes.appendInt(type, "Unsupported type "));
                return null;
            }
        }
    }

  /**
   * Runs block synchronously with the completer before returning, so block can complete the future
   * at once or keep the completer for later. An Exception thrown by block fails the returned
   * future instead of reaching the caller.
   */
  public static ResultFuture newResultFuture(Handler2 block) {
      Completer completer = new Completer();
      completer.future = new ValueCompletion();
      ResultFuture resultFuture = new ResultFuture(completer);
      completer.completer = resultFuture;
      completer.tag = block.getClass();

      try {
          Object tag = block.handle(completer);
          // A null return from handle keeps the block's class as the tag.
          if (tag != null) {
              completer.tag = tag;
          }
      } catch (Exception ex) {
          resultFuture.future.handle((Throwable) ex);
      }

      return resultFuture;
  }

  /**
   * Writes a magic short, version 1 and the entry count, then each entry through writeValue in the
   * HashMap's iteration order. An IOException is logged and an empty array is returned.
   * IllegalStateException and IllegalArgumentException are not IOExceptions, so they reach the
   * caller.
   */
  public static byte[] toByteArray(Data data) {
      data.getClass();
      HashMap values = data.values;
      try {
          ByteArrayOutputStream output = new ByteArrayOutputStream();
          DataOutputStream dataOutput = new DataOutputStream(output);
          byte[] bytes;
          try {
              dataOutput.writeShort(-21521);
              dataOutput.writeShort(1);
              dataOutput.writeInt(values.size());
              for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                  writeValue(dataOutput, (String) entry.getKey(), entry.getValue());
              }
              dataOutput.flush();
              // Checked after flush over everything written, including the 8-byte header (two
              // shorts and an int), so the entries get at most 10232 bytes.
              if (dataOutput.size() > 10240) {
                  throw new IllegalStateException("Data cannot occupy more than 10240 bytes when serialized");
              }
              bytes = output.toByteArray();
          } catch (Throwable e) {
              // Closes the stream with the failure attached as cause, then rethrows the failure.
              closeFinally(dataOutput, e);
              throw e;
          }

          dataOutput.close();
          bytes.getClass();
          return bytes;
      } catch (IOException e) {
          LogFactory.get().error(DataTags.TAG, "Error in Data#toByteArray: ", e);
          return new byte[0];
      }
  }

  /**
   * Rejects input over 10240 bytes and returns the shared EMPTY for an empty array. Otherwise the
   * first two bytes choose between an object-stream layout and the tagged layout that toByteArray
   * writes. IOException and ClassNotFoundException are logged, and any entries read before the
   * failure are still returned.
   */
  public static Data fromByteArray(byte[] bytes) {
      bytes.getClass();
      if(bytes.length > 10240) {
         Log2.failState("Data cannot occupy more than 10240 bytes when serialized");
         return null;
      } else if(bytes.length == 0) {
         return Data.EMPTY;
      } else {
         LinkedHashMap values = new LinkedHashMap();

         try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            byte[] header = new byte[2];
            // For a one-byte input read fills only the first slot, and the second stays 0, so the
            // object-stream test fails.
            input.read(header);
            // Java serialization stream header marks the legacy format
            boolean objectStream = header[0] == -84 && header[1] == -19;
            // reset rewinds a ByteArrayInputStream to its mark, which is position 0 by default, so
            // the chosen reader sees the header bytes again.
            input.reset();
            if(objectStream) {
               ObjectInputStream objectInput = new ObjectInputStream(input);
               try {
                  int count = objectInput.readInt();

                  for(int index = 0; index < count; ++index) {
                     // In this layout the key comes before the value, the reverse of the tagged
                     // layout.
                     values.put(objectInput.readUTF(), objectInput.readObject());
                  }
               } catch (Throwable e) {
                  closeFinally(objectInput, e);
                  throw e;
               }

               objectInput.close();
            } else {
               DataInputStream dataInput = new DataInputStream(input);
               try {
                  short magic = dataInput.readShort();
                  if(magic != -21521) {
                     // This IllegalStateException is not caught by the outer handlers, so a wrong
                     // magic or version reaches the caller and is not logged.
                     throw new IllegalStateException(Hashes.appendInt(magic, "Magic number doesn't match: ").toString());
                  }

                  short version = dataInput.readShort();
                  if(version != 1) {
                     throw new IllegalStateException(Hashes.appendInt(version, "Unsupported version number: ").toString());
                  }

                  int count = dataInput.readInt();

                  for(int index = 0; index < count; ++index) {
                     // The value is read before its key, matching the order writeValue uses.
                     Serializable value = readValue(dataInput, dataInput.readByte());
                     values.put(dataInput.readUTF(), value);
                  }
               } catch (Throwable e) {
                  closeFinally(dataInput, e);
                  throw e;
               }

               dataInput.close();
            }
         } catch (IOException e) {
            LogFactory.get().error(DataTags.TAG, "Error in Data#fromByteArray: ", e);
         } catch (ClassNotFoundException e) {
            LogFactory.get().error(DataTags.TAG, "Error in Data#fromByteArray: ", e);
         }

         // LinkedHashMap keeps entries in the order they were read from the stream.
         return new Data(values);
      }
   }
}
