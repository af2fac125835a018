package JData1_2.sql;

/**
*  Stores a prepared statement parameter.
*/
public class $Param
{
	/**
    *  Store the index of this parameter 1,...etc.
    */
	public int	nParamIndex; 
	/**
    *  Store standard JDBC int data-type for this parameter.
    */
	public int	nDataType;
	/**
    *  Store Input, Output or InputOutput.
    */
    public byte	nIOType;
	/**
    *  NULL Flag.
    */
    public boolean bIsNull;
	/**
    *  Store the byte[] contents of this parameter
    */
	public byte[] bValue;

    /**
     *  Scale for Numeric output parameters
     */
    public int scale;
   
/**
*  Returns a copy of this parameter.
*/
public $Param Copy()
{
	$Param p=new $Param();

	p.nParamIndex=nParamIndex;
	p.nDataType=nDataType;
	p.nIOType=nIOType;
	p.bIsNull=bIsNull;
	p.scale=scale;

	// A null value stays null in the copy.
	if(bValue==null)
		return p;
	int l=bValue.length;
	// The value array is duplicated, so changing either copy's bytes leaves the other alone.
	p.bValue =new byte[l]; 
	for(int i=0;i<l;i++)
		p.bValue[i]=bValue[i];

	return p;
}
}
